package ru.evtatia.sdk.kassa.payments.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible

/** The top bar of the SDK's dialog screens, with the payment service's logo. */
class DialogTopBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The logo is the bar's only child. It is visible until setLogoVisible(false).
     */
    private val logo = ImageView(context).also(::addView)

    fun setLogoVisible(visible: Boolean) {
        logo.isVisible = visible
    }
}
