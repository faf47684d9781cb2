/*
 * Lists reviews, each with an optional star rating, author, date, comment text and a nested row of
 * photos. Each bind fills the text fields, shows the rating bar only for a non-zero rating, and
 * gives the nested RecyclerView a new ImageAdapter over that review's images. View lookup, star
 * colours, half-star steps and fonts are set up once, when a holder is created.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.Image
import ru.norrilia.app.korablikandroid.data.Review
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class ReviewAdapter(reviewList: List<Review>?) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
    private var reviews: List<Review>? = reviewList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_review, parent, false)
        return ReviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = reviews!![holder.adapterPosition]

        // A rating of exactly 0.0 counts as no rating, so the bar is hidden instead of showing
        // empty stars.
        if (review.rating != 0.0) {
            holder.ratingBar.rating = review.rating.toFloat()
            holder.ratingBar.visibility = View.VISIBLE
        } else {
            holder.ratingBar.visibility = View.GONE
        }

        holder.username.text = review.name
        holder.date.text = review.ctime
        holder.description.text = review.comment

        bindImageList(holder)
    }

    private fun bindImageList(holder: ReviewViewHolder) {
       // A null image list hides the nested recycler. An empty but non-null list still makes it
       // visible, with no items in it.
       val imageList: List<Image>? = reviews!![holder.adapterPosition].imageList

        if (imageList == null) {
            holder.imageRecycler.visibility = View.GONE
            return
        }

        // The layout manager and adapter are replaced on every bind, so a recycled holder never
        // keeps the previous review's images.
        holder.imageRecycler.layoutManager =
            LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the recycler's own size.
        holder.imageRecycler.setHasFixedSize(true)

        val imageAdapter =
            ImageAdapter(
                imageList
            )
        holder.imageRecycler.adapter = imageAdapter

        holder.imageRecycler.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int {
        return reviews!!.size
    }

    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ratingBar: AppCompatRatingBar = view.findViewById(R.id.view_item_review_rating_bar)

        val username: TextView = view.findViewById(R.id.view_item_review_username_text)
        val date: TextView = view.findViewById(R.id.view_item_review_date_text)
        val source: TextView = view.findViewById(R.id.view_item_review_source_text)
        val description: TextView = view.findViewById(R.id.view_item_review_description_text)
        val imageRecycler: RecyclerView = view.findViewById(R.id.view_item_review_image_recycler)

        /**
         * Runs once per holder, so this styling is not repeated on each bind. The 0.5 step makes
         * the bar work in half-star increments.
         */
        init {
            CommonUtils.setRatingColors(ratingBar,R.color.orange_star, R.color.grey_star)
            ratingBar.stepSize = 0.5f

            TextStyler.setMediumFont(username)
            TextStyler.setRegularFont(date)
            TextStyler.setRegularFont(source)
            TextStyler.setRegularFont(description)
        }
    }
}
