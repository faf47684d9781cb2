/*
 * Loads the bonus program's questions and answers through the base service and shows them in a
 * vertical RecyclerView. onActivityCreated binds the list view and starts loadQaList. A successful
 * response stores the list and builds a new QaListAdapter around it, while failures show server or
 * internet error dialogs whose retry runs the load again. The adapter exists only after a
 * successful load.
 */
package ru.norrilia.app.korablikandroid.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.QaListAdapter;
import ru.norrilia.app.korablikandroid.data.QuestionAnswerBonusProgram;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.DialogUtils;

public class MoreBonusQaActivity extends AbstractTopActionBarActivity {

    /**
     * Stays null until the first response with non-null data arrives.
     */
    private List<QuestionAnswerBonusProgram> questionAnswerBonusProgramList;
    private QaListAdapter qaBonusProgramOverviewAdapter;
    private RecyclerView questionRecyclerView;

    /**
     * A new adapter is created for each successful load, wrapping the list that was just received.
     */
    private void initQuestionRecyclerView() {
        qaBonusProgramOverviewAdapter = new QaListAdapter(this, questionAnswerBonusProgramList);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it can skip re-measuring.
        questionRecyclerView.setHasFixedSize(true);
        questionRecyclerView.setAdapter(qaBonusProgramOverviewAdapter);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadQaList() {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<List<QuestionAnswerBonusProgram>>> subscriber =
                new BaseSubscriber<DataWithErrorResponse<List<QuestionAnswerBonusProgram>>>() {
                    @Override
                    public void onGetError(Throwable t) {
                        hideProgressLoadingView();
                        DialogUtils.showServerErrorDialog(MoreBonusQaActivity.this, this);
                    }

                    @Override
                    public void onInternetError(Throwable t) {
                        hideProgressLoadingView();
                        DialogUtils.showInternetErrorDialog(MoreBonusQaActivity.this, this);
                    }

                    @Override
                    public void repeatRequest() {
                        loadQaList();
                    }

                    @Override
                    public void onGetData(DataWithErrorResponse<List<QuestionAnswerBonusProgram>> dataWithErrorResponse) {
                        hideProgressLoadingView();
                        // When the data is null, nothing is shown and no error dialog appears; the
                        // screen stays empty.
                        if(dataWithErrorResponse.getData() != null) {
                            questionAnswerBonusProgramList = dataWithErrorResponse.getData();
                            initQuestionRecyclerView();
                        }
                    }
                };

        App.getAppState().getBaseService().getBonusPrograms(subscriber);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_more_bonus_qa;
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.questions_and_answers);
    }

    @Override
    public void onActivityCreated() {
        questionRecyclerView = findViewById(R.id.activity_more_bonus_qa_recycler_view);
        loadQaList();
    }

    /**
     * Refreshes all rows and scrolls to the last item. This requires the adapter, so it must only
     * be called after a successful load.
     */
    public void refreshRvAndScrollToLast() {
        qaBonusProgramOverviewAdapter.notifyDataSetChanged();
        this.questionRecyclerView.scrollToPosition(qaBonusProgramOverviewAdapter.getItemCount() - 1);
    }
}
