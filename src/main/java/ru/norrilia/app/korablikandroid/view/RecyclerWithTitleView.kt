/*
 * Compound view that inflates a title, an "all" label, a gradient image and a RecyclerView into
 * itself, then lets callers style, show or hide those parts. The init block fills the four private
 * fields, styles both labels and starts in the no-gradient state, so later methods assume those
 * lookups found their views; the methods using !! throw NullPointerException otherwise. The
 * gradient and padding calls overwrite the recycler's whole padding, so the last call wins.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class RecyclerWithTitleView : RelativeLayout {

    /**
     * Each child reference starts null and is assigned once in init, which Kotlin runs after the
     * superclass constructor whichever constructor is used.
     */
    private var titleText: TextView? = null
    private var allText: TextView? = null
    private var gradientView: ImageView? = null
    private var recyclerView: RecyclerView? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this view's own subtree.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.view_recycler_with_title, this, true)
        titleText = layoutView.findViewById(R.id.view_recycler_with_title_title)
        allText = layoutView.findViewById(R.id.view_recycler_with_title_all)
        gradientView = layoutView.findViewById(R.id.view_recycler_with_title_gradient_view)
        recyclerView = layoutView.findViewById(R.id.view_recycler_with_title_recycler)
        initTitle(titleText)
        initAll(allText)
        hideGradientView()
    }

    private fun hideElement(view: View?) {
        if (view != null) {
            view.visibility = View.GONE
        }
    }

    private fun showElement(view: View?) {
        if (view != null) {
            view.visibility = View.VISIBLE
        }
    }

    fun initTitle(textView: TextView?) {
        TextStyler.setMediumFont(textView)
        textView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    private fun initAll(textView: TextView?) {
        TextStyler.setMediumFont(textView)
        textView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cerulean))
    }

    /**
     * Hiding the gradient gives the list a top padding from CommonUtils.dpToPx(context, 12);
     * showGradientView and removeTopPadding set it back to zero. setPadding replaces all four
     * sides, so left, right and bottom padding become 0 too.
     */
    fun hideGradientView() {
        hideElement(gradientView)
        recyclerView!!.setPadding(0, CommonUtils.dpToPx(context, 12), 0, 0)
    }

    fun showGradientView() {
        showElement(gradientView)
        recyclerView!!.setPadding(0, 0,0, 0)
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun hideAllText() {
        hideElement(allText)
    }

    fun getAllText(): TextView? {
        return allText
    }

    /**
     * Fresh LayoutParams replace the ones from the layout, dropping any rules and margins the
     * layout gave these three views, so the recycler gets full width with no position rules.
     */
    fun hideTitleAndAll() {
        titleText!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        titleText!!.visibility = View.GONE
        allText!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        allText!!.visibility = View.GONE
        recyclerView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun removeTopPadding() {
        recyclerView!!.setPadding(0, 0, 0, 0)
    }

    /**
     * The argument goes through CommonUtils.dpToPx before being stored; the cast needs
     * RelativeLayout.LayoutParams on the recycler, which holds after hideTitleAndAll.
     */
    fun addTopMargin(topMargin: Int) {
        val layoutParams = recyclerView!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = CommonUtils.dpToPx(context, topMargin)
    }
}
