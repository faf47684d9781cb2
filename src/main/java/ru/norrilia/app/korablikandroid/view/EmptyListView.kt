/*
 * A placeholder shown for an empty list. It inflates view_empty_list into itself, keeps its image
 * and two text views, and styles the title with TextStyler.setBoldFont. Callers read the title and
 * description views to set their text, while the image is reached only through
 * setEmptyImageResource and showEmptyImage.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class EmptyListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var emptyImage: ImageView?
    var emptyTitleText: TextView?
        private set
    var emptyDescriptionText: TextView?
        private set

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_empty_list, this, true)

        emptyImage = view.findViewById(R.id.view_empty_list_image)
        emptyTitleText = view.findViewById(R.id.view_empty_list_title_text)
        emptyDescriptionText = view.findViewById(R.id.view_empty_list_description_text)

        TextStyler.setBoldFont(emptyTitleText)
    }

    fun setEmptyImageResource(imageResource: Int) {
        emptyImage!!.setImageResource(imageResource)
    }

    /**
     * No method in this class hides the image again once it is shown.
     */
    fun showEmptyImage() {
        emptyImage!!.visibility = View.VISIBLE
    }
}
