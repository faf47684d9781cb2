/*
 * Shows a scrollable list of question-and-answer entries fetched from the base service.
 * onActivityCreated looks up the RecyclerView and starts loadQaList, which shows progress and
 * requests the entries. When data arrives, the list is stored and a new FaqAdapter is attached
 * with a vertical linear layout. Request failures open dialogs whose retry reruns the load, and a
 * public method lets callers scroll the list to a given position.
 */
package ru.norrilia.app.korablikandroid.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.FaqAdapter
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.data.QuestionAnswer
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.util.DialogUtils

class FaqActivity : AbstractTopActionBarActivity() {

    private var qaOverviewAdapter: FaqAdapter? = null
    private var qaRecyclerView: RecyclerView? = null
    /**
     * Assigned only from a response with non-null data, then handed to the adapter when it is
     * built.
     */
    private var questionAnswerBonusProgramList: List<QuestionAnswer>? = null

    private fun initQuestionRecyclerView() {
        // A new adapter is built on every successful load, so a retried load replaces the previous
        // one.
        qaOverviewAdapter = FaqAdapter(this, questionAnswerBonusProgramList)
        // Fixed size tells the RecyclerView that item changes do not alter its own dimensions.
        qaRecyclerView!!.setHasFixedSize(true)
        qaRecyclerView!!.adapter = qaOverviewAdapter
        qaRecyclerView!!.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
    }

    override fun onActivityCreated() {
        // Must be assigned before the load starts, because initQuestionRecyclerView dereferences
        // it with !!.
        qaRecyclerView = findViewById(R.id.activity_faq_recycler_view)
        loadQaList()
    }

    override fun provideActivityTitle(): String = getString(R.string.questions_and_answers)

    override fun provideRootLayout(): Int {
        return R.layout.activity_faq
    }

    private fun loadQaList() {
        showProgressLoadingView()
        val subscriber =
            object : BaseSubscriber<DataWithErrorResponse<List<QuestionAnswer>>?>() {
                override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(this@FaqActivity, this)
                }

                override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(this@FaqActivity, this)
                }

                override fun repeatRequest() {
                    // Retry from either error dialog reruns the full load, including the progress
                    // view.
                    loadQaList()
                }

                override fun onGetData(
                    resultData: DataWithErrorResponse<List<QuestionAnswer>>?
                ) {
                    hideProgressLoadingView()
                    // A null response or null data only hides the progress, leaving the list
                    // without an adapter.
                    if (resultData != null && resultData.data != null) {
                        questionAnswerBonusProgramList = resultData.data
                        initQuestionRecyclerView()
                    }
                }
            }

        App.getAppState().getBaseService().getQuestionAnswers(subscriber)
    }

    fun refreshRvAndScrollToLast(position: Int) {
        // Needs onActivityCreated to have assigned the RecyclerView; the position is an adapter
        // position in the loaded list.
        qaRecyclerView!!.scrollToPosition(position)
    }
}
