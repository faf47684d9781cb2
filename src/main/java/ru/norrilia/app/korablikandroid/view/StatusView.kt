/*
 * Draws a horizontally scrollable row of status steps, each built as a small RelativeLayout
 * holding an icon, a caption below it and short connector lines. initStatuses stores the captions
 * and the current index, then builds one item per caption through createStatusView.
 * createStatusView asks initStatusIcon and initStatusText for a look that depends on whether the
 * item comes before, at or after the current index, then adds the connector lines. The caption
 * list, current index and click listener are shared fields read by every builder. refreshStatuses
 * clears the row and rebuilds it from the list kept by the last initStatuses call, so initStatuses
 * must run first.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class StatusView @JvmOverloads constructor(
    context: Context,
    defAttrs: AttributeSet? = null,
    styleDefAttr: Int = 0
) : HorizontalScrollView(context, defAttrs, styleDefAttr) {

    /**
     * Single horizontal container for every status item; a HorizontalScrollView accepts only one
     * direct child, so all items go in here.
     */
    private val contentLayout = LinearLayout(ContextThemeWrapper(context, R.style.TransparentElement))

    /**
     * Set by the three-argument initStatuses and attached to at most one item in createStatusView.
     */
    private var onStatusItemClick: OnClickListener? = null
    /**
     * Index into statusList of the current step; lower indices are drawn as passed steps, higher
     * ones as pending.
     */
    private var positionOfCurrentStatus: Int = 0

    /**
     * One item is built per entry; the whole list is replaced on each initStatuses call.
     */
    private var statusList: List<String>? = ArrayList()

    init {
        scrollBarSize = 1
        contentLayout.orientation = LinearLayout.HORIZONTAL
        addView(contentLayout)
    }

    private fun addLines(itemRelativeLayout: RelativeLayout, position: Int) {
        // The right-hand line goes on every item except the last and the left-hand line on every
        // item except the first, so with three items item 0 gets a right line, item 1 both and
        // item 2 a left line; adjacent lines visually join neighbours.
        if (position != statusList!!.size - 1) itemRelativeLayout.addView(createLine(false))
        if (position != 0) itemRelativeLayout.addView(createLine(true))
    }

    private fun createLine(isLeft: Boolean): View {
        val contextWrapper = ContextThemeWrapper(context, R.style.TransparentElement)
        val statusLine = View(contextWrapper)
        // Each connector is 16dp wide, 1dp tall and sits 30dp below the item's top edge, pinned to
        // the left or right side by isLeft.
        val lineLayoutParams = RelativeLayout.LayoutParams(
            CommonUtils.dpToPx(context, 16),
            CommonUtils.dpToPx(context, 1)
        )
        if (isLeft) {
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else {
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        lineLayoutParams.topMargin = CommonUtils.dpToPx(context, 30)
        statusLine.layoutParams = lineLayoutParams
        statusLine.setBackgroundColor(ContextCompat.getColor(context, R.color.silver))
        return statusLine
    }

    private fun createStatusView(position: Int) {
        // A null or empty list builds nothing, leaving the row empty.
        if (statusList == null || (statusList!!.size == 0)) return

        val statusIcon = initStatusIcon(position)
        val statusText = initStatusText(statusIcon, position)

        val statusRLayout = RelativeLayout(ContextThemeWrapper(context, R.style.TransparentElement))
        statusRLayout.addView(statusIcon)
        statusRLayout.addView(statusText)
        addLines(statusRLayout, position)

        contentLayout.addView(statusRLayout)

        // Only the status right before the current one reacts to clicks
        if (position >= 0 && position == positionOfCurrentStatus - 1) {
            // With currentStatus 3 only item 2 gets the listener; with currentStatus 0 the target
            // index is -1, so no item is clickable.
            statusRLayout.setOnClickListener(onStatusItemClick)
        }
    }

    private fun initStatusIcon(position: Int): ImageView {
        val statusIcon = ImageView(ContextThemeWrapper(context, R.style.TransparentElement))
        // A generated id is needed so initStatusText can place the caption BELOW this icon.
        statusIcon.id = CommonUtils.generateId()

        // Example with four items: currentStatus 3 (the last) gives all four the _100 icon;
        // currentStatus 1 gives item 0 _100, item 1 ic_status_from and items 2 and 3 _38.
        if (position >= positionOfCurrentStatus) {
            when {
                (position == positionOfCurrentStatus && position == statusList!!.size - 1) ->
                    statusIcon.setImageResource(R.drawable.ic_status_active_100)
                position == positionOfCurrentStatus -> statusIcon.setImageResource(R.drawable.ic_status_from)
                else -> statusIcon.setImageResource(R.drawable.ic_status_active_38)
            }
        } else {
            statusIcon.setImageResource(R.drawable.ic_status_active_100)
        }

        val statusIconLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        statusIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // 24dp side padding sets the spacing between neighbouring items; the bottom padding stays
        // 0 so the caption sits close.
        statusIcon.setPadding(
            CommonUtils.dpToPx(context, 24),
            CommonUtils.dpToPx(context, 18),
            CommonUtils.dpToPx(context, 24),
            0
        )
        statusIcon.layoutParams = statusIconLayoutParams
        return statusIcon
    }

    private fun initStatusText(statusIcon: ImageView, position: Int): TextView {
        val statusText = TextView(ContextThemeWrapper(context, R.style.TransparentTextElement))
        // position always comes from statusList.indices in initStatuses, so this index is within
        // range.
        statusText.text = statusList!![position]

        val statusTextLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        statusTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        statusTextLayoutParams.topMargin = CommonUtils.dpToPx(context, 8)
        // Relies on the id set in initStatusIcon; without it the caption would overlap the icon.
        statusTextLayoutParams.addRule(RelativeLayout.BELOW, statusIcon.id)
        statusText.setPadding(
            0,
            0,
            0,
            CommonUtils.dpToPx(context, 16)
        )
        statusText.layoutParams = statusTextLayoutParams

        // Caption style follows the same three cases as the icon: passed steps use the
        // TransparentTextElement colour, the current step orange and medium weight, pending steps
        // the TransparentText38Element colour.
        when {
            position < positionOfCurrentStatus -> {
                TextStyler.setTextThemeColor(context, statusText, R.style.TransparentTextElement)
                TextStyler.setRegularFont(statusText)
            }
            position == positionOfCurrentStatus -> {
                statusText.setTextColor(ContextCompat.getColor(context, R.color.orange_bullet))
                TextStyler.setMediumFont(statusText)
            }
            else -> {
                TextStyler.setTextThemeColor(context, statusText, R.style.TransparentText38Element)
                TextStyler.setRegularFont(statusText)
            }
        }
        return statusText
    }

    fun initStatuses(statusList: List<String>?, currentStatus: Int, onStatusItemClick: OnClickListener?) {
        // Stored before building so createStatusView can attach it; refreshStatuses later reuses
        // it.
        this.onStatusItemClick = onStatusItemClick
        initStatuses(statusList, currentStatus)
    }

    fun refreshStatuses(currentStatus: Int) {
        // Without this, the rebuilt items would be appended after the old ones.
        contentLayout.removeAllViews()
        initStatuses(statusList, currentStatus)
    }

    /**
     * Views from an earlier call stay in place because contentLayout is not cleared here; only
     * refreshStatuses clears it.
     */
    fun initStatuses(statusList: List<String>?, currentStatus: Int) {
        this.statusList = statusList
        this.positionOfCurrentStatus = currentStatus
        statusList!!.indices.forEach { createStatusView(it) }
    }
}
