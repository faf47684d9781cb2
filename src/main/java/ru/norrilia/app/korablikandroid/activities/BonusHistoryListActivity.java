/*
 * Shows the bonus history for the user's cards. On creation it hides the empty-state view, shows
 * the spinner and requests card operations. The response holds one entry per card; each card's
 * operations are tagged with its number and merged into one list. Then either the empty view or
 * the list appears, plus a decrement note taken from the first card.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.BonusHistoryAdapter;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.data.CardOperation;
import ru.norrilia.app.korablikandroid.data.response.CardOperationHistoryResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.util.DateUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.EmptyListView;

public class BonusHistoryListActivity extends AbstractTopActionBarActivity {
    private RelativeLayout decrementLayout;
    private TextView dateText;
    private TextView bonusesText;
    private RecyclerView bonusHistoryRecyclerView;
    private EmptyListView emptyListView;
    /**
     * Filled only by the response handler, and the same list instance is handed to the adapter.
     */
    private List<CardOperation> cardOperationList;

    @Override
    public String provideActivityTitle() {
        return getString(R.string.my_bonuses);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_bonus_history_list;
    }

    @Override
    public void onActivityCreated() {
        decrementLayout = findViewById(R.id.activity_bonus_history_list_decrement_layout);
        dateText = findViewById(R.id.activity_bonus_history_list_decrement_date_text);
        bonusesText = findViewById(R.id.activity_bonus_history_list_decrement_bonus_text);
        bonusHistoryRecyclerView = findViewById(R.id.activity_bonus_history_recycler_view);
        emptyListView = findViewById(R.id.activity_bonus_history_empty_list_view);

        initEmptyListView();

        showProgressLoadingView();
        initCardOperationHistory();
    }

    /**
     * The list is created before the request because the response handler only appends to it.
     */
    private void initCardOperationHistory() {
        cardOperationList = new ArrayList<>();
        initCardOperationHistoryByDiscountCard();
    }

    private void initCardListView() {
        // Vertical, not reversed, so operations appear in the order the response lists them.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bonusHistoryRecyclerView.setLayoutManager(layoutManager);

        BonusHistoryAdapter adapter = new BonusHistoryAdapter(this, cardOperationList);
        bonusHistoryRecyclerView.setAdapter(adapter);
    }

    private void initCardOperationHistoryByDiscountCard() {
        showProgressLoadingView();

        BaseSubscriber<DataWithErrorResponse<List<CardOperationHistoryResponse>>> callback = new BaseSubscriber<DataWithErrorResponse<List<CardOperationHistoryResponse>>>() {
            @Override
            public void onGetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(BonusHistoryListActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(BonusHistoryListActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                initCardOperationHistoryByDiscountCard();
            }

            @Override
            public void onGetData(DataWithErrorResponse<List<CardOperationHistoryResponse>> response) {
                if (response != null && response.getData() != null) {
                    for (CardOperationHistoryResponse operationHistoryResponse : response.getData()) {
                        // Every operation gets its card's number as a string before being merged,
                        // since the merged list no longer shows which card an entry came from.
                        for (CardOperation operation : operationHistoryResponse.getCardOperationList()) operation.setCardNumber(operationHistoryResponse.getCardNumber() + "");
                        cardOperationList.addAll(operationHistoryResponse.getCardOperationList());
                    }

                    // The list is empty when no cards come back or when none of them has
                    // operations.
                    if (cardOperationList.size() == 0) {
                        emptyListView.setVisibility(View.VISIBLE);
                    } else {
                        initCardListView();
                        // The decrement note uses only the first card's date and credit count,
                        // with the credits cast to int.
                        initDecrementLayout(response.getData().get(0).getFistDecrementDate(), (int) response.getData().get(0).getDecrementCredits());
                    }

                    // The spinner is hidden once the response has been handled.
                    hideProgressLoadingView();
                } else {
                    hideProgressLoadingView();
                    emptyListView.setVisibility(View.VISIBLE);
                }
            }
        };

        App.getAppState().getBasketService().getCardOperations(callback);
    }

    private void initDecrementLayout(long fistDecrementDate, int decrementCredits) {
        // The layout is changed only when both the date and the credit count are non-zero;
        // otherwise its visibility stays as laid out.
        if (fistDecrementDate != 0 && decrementCredits != 0) {
            String date = DateUtils.formatDayMonthYear(fistDecrementDate);
            // The plural form is chosen by the count and the count fills the string, so 5 credits
            // become "- " followed by the resource's form for 5.
            String decrement = "- " + getResources().getQuantityString(R.plurals.number_of_bonuses, decrementCredits, decrementCredits);

            dateText.setText(date);
            bonusesText.setText(decrement);
            decrementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The texts are set once up front, and the view stays hidden until a response turns out empty
     * or has no data.
     */
    private void initEmptyListView() {
        emptyListView.getEmptyTitleText().setText(getString(R.string.no_records));
        emptyListView.getEmptyDescriptionText().setText(getString(R.string.here_will_be_information_about_bonus_transfer));
        emptyListView.setVisibility(View.GONE);
    }
}
