/*
 * Shows a product's rating and its list of reviews, both taken from the starting intent, and lets
 * the user add a review. The floating button opens the review editor directly when the user is
 * signed in, and otherwise opens the login screen first. onActivityResult sorts both answers by
 * request code. After the editor returns, the list is fetched again from the profile service, the
 * views are refreshed, and the new list is set as this screen's result so the caller can update
 * its copy.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.Serializable
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.ReviewAdapter
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.Review
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.TextStyler.createColorSpan
import ru.norrilia.app.korablikandroid.util.CommonUtils.isSignedIn
import ru.norrilia.app.korablikandroid.util.TextStyler.setMediumFont
import ru.norrilia.app.korablikandroid.util.CommonUtils.setRatingColors
import ru.norrilia.app.korablikandroid.util.TextStyler.setRegularFont
import ru.norrilia.app.korablikandroid.util.DialogUtils.showInternetErrorDialog
import ru.norrilia.app.korablikandroid.util.DialogUtils.showServerErrorDialog
import ru.norrilia.app.korablikandroid.view.EmptyListView

class ReviewListActivity : AbstractTopActionBarActivity() {

    companion object {
        /**
         * These are the extras the caller supplies: a serializable list of reviews and the
         * product. The product is required, because the rating views and the fetch use it with !!.
         */
        const val EXTRA_KEY_REVIEW_LIST = "key_review_list"
        const val EXTRA_KEY_PRODUCT = "key_product"
    }

    private val CREATE_REVIEW_REQUEST_CODE = 1721
    private val LOGIN_REQUEST_CODE = 1731

    /**
     * Starts empty, and initDataFromExtras never leaves it null, so the size checks below never
     * meet a null.
     */
    private var reviewList: List<Review>? = ArrayList<Review>()
    private var product: Product? = null

    private var ratingBar: AppCompatRatingBar? = null
    private var ratingText: TextView? = null
    private var reviewsTitleText: TextView? = null

    private var reviewRecyclerView: RecyclerView? = null
    private var emptyListView: EmptyListView? = null
    private var reviewAdapter: ReviewAdapter? = null

    /**
     * Opens the review editor for this product; its result arrives under
     * CREATE_REVIEW_REQUEST_CODE.
     */
    private fun goToCreateReview() {
        val intent = Intent(this, CreateReviewActivity::class.java)
        intent.putExtra(CreateReviewActivity.KEY_EXTRA_PRODUCT_ID, product!!.id)
        startActivityForResult(intent, CREATE_REVIEW_REQUEST_CODE)
    }

    private fun initAddFab() {
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            when (isSignedIn()) {
                true -> goToCreateReview()
                else -> {
                    // When the user is not signed in, the login screen is asked to close on
                    // success. onActivityResult then goes on to the editor if the user is signed
                    // in by that point.
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("extra_closeOn_success", true)
                    startActivityForResult(intent, LOGIN_REQUEST_CODE)
                }
            }
        }
    }

    private fun initDataFromExtras(extras: Bundle?) {
        if (extras == null) return

        if (extras.containsKey(EXTRA_KEY_REVIEW_LIST)) {
            // A value of the wrong type makes the cast throw; the error is only printed, and
            // reviewList keeps its previous value.
            try {
                reviewList = extras.getSerializable(EXTRA_KEY_REVIEW_LIST) as ArrayList<Review>?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A missing or null list becomes an empty list, which leads to the empty view being shown.
        if (reviewList == null) {
            reviewList = ArrayList()
        }

        if (extras.containsKey(EXTRA_KEY_PRODUCT)) {
            product = extras.getSerializable(EXTRA_KEY_PRODUCT) as Product?
        }

    }

    private fun initEmptyListView() {
        emptyListView!!.emptyTitleText?.text = getString(R.string.no_reviews_be_first)
        emptyListView!!.emptyDescriptionText?.text = getString(R.string.write_first_review)
        emptyListView!!.visibility = View.GONE
    }

    private fun initRatingBar() {
        // The bar works in half-star steps.
        setRatingColors(this.ratingBar, R.color.orange_star, R.color.silver)
        ratingBar!!.stepSize = 0.5f
        ratingBar!!.rating = product!!.rating.toFloat()
    }

    private fun initRatingText() {
        setRegularFont(ratingText)

        val spanStart = "${getString(R.string.rating)}: "
        // The number is cut to its first three characters, not rounded: 4.75f prints as "4.75" and
        // becomes "4.7", while 4.0f stays "4.0".
        val spanEnd = "${product!!.rating.toFloat()}".let {
            if (it.length > 3) return@let it.substring(0, 3)
            it
        }

        val spanText = SpannableString(spanStart + spanEnd)
        // The label and the number get different text styles. The two ranges meet at
        // spanStart.length, so each character gets exactly one colour span.
        spanText.setSpan(createColorSpan(ratingText!!.context, R.style.TransparentText54Element), 0, spanStart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(
            createColorSpan(ratingText!!.context, R.style.TransparentTextElement),
            spanStart.length,
            spanStart.length + spanEnd.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ratingText!!.text = spanText
    }

    private fun initReviewRecyclerView() {
        reviewRecyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        reviewRecyclerView!!.setHasFixedSize(true)
        // A new adapter is created on every refresh, so the RecyclerView always shows the current
        // reviewList.
        reviewAdapter = ReviewAdapter(reviewList)
        reviewRecyclerView!!.adapter = reviewAdapter
    }

    private fun initReviewsTitle() {
        setMediumFont(reviewsTitleText)
        // The number of reviews picks the plural form and also fills in the shown count.
        reviewsTitleText!!.text = resources.getQuantityString(R.plurals.number_of_reviews, reviewList!!.size, reviewList!!.size)
    }

    private fun refreshReviewListViews() {
        // When there are reviews, the title and the list are rebuilt. When there are none, only
        // the empty view is shown, and the title and list keep whatever they showed before.
        if (reviewList!!.size > 0) {
            initReviewsTitle()
            initReviewRecyclerView()
            emptyListView!!.visibility = View.GONE
        } else {
            emptyListView!!.visibility = View.VISIBLE
        }
    }

    private fun sendGetReviewList() {
        showProgressLoadingView()
        val callback = object : BaseSubscriber<DataWithErrorResponse<List<Review>>>() {
            override fun onGetData(resultData: DataWithErrorResponse<List<Review>>?) {
                hideProgressLoadingView()
                // A response without data is ignored without notice: the old list stays and no
                // result is set.
                if (resultData == null || resultData.data == null) return
                reviewList = resultData.data
                refreshReviewListViews()
                // The result is set right away, so the caller gets the fresh list whenever this
                // screen closes after a successful fetch.
                setDatToCaller()
            }

            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                showInternetErrorDialog(this@ReviewListActivity, this)
            }

            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                showServerErrorDialog(this@ReviewListActivity, this)
            }

            // Hides the spinner before sendGetReviewList shows it again.
            override fun repeatRequest() {
                hideProgressLoadingView()
                sendGetReviewList()
            }
        }
        App.getAppState().getProfileService().getReviews(product!!.id, callback)
    }

    /**
     * This runs only after a successful fetch. Without one, the caller gets the activity's default
     * result and no list.
     */
    private fun setDatToCaller() {
        val intent = Intent()
        intent.putExtra("activity_result_extra_key_review_list", reviewList as Serializable)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun provideActivityTitle(): String? {
        return getString(R.string.reviews)
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_review_list
    }

    override fun onActivityCreated() {
        // The extras are read first, because the rating and list setup below use product and
        // reviewList.
        initDataFromExtras(intent.extras)
        ratingBar = findViewById(R.id.activity_review_list_rating_bar)
        ratingText = findViewById(R.id.activity_review_list_rating_text)
        reviewsTitleText = findViewById(R.id.activity_review_list_reviews_title)
        reviewRecyclerView = findViewById(R.id.activity_review_list_content_recycler_view)
        emptyListView = findViewById(R.id.activity_review_order_list_empty_list_view)


        initEmptyListView()
        refreshReviewListViews()
        initRatingBar()
        initRatingText()
        initAddFab()
    }

    override protected fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is fetched again for any result code from the editor, a cancel included.
        if (requestCode == CREATE_REVIEW_REQUEST_CODE) {
            sendGetReviewList()
        }
        // The login result code is not checked; only whether the user is signed in afterwards
        // decides if the editor opens.
        if(requestCode == LOGIN_REQUEST_CODE && isSignedIn()){
            goToCreateReview()
        }
    }
}
