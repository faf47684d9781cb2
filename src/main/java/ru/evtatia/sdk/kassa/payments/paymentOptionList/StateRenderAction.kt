/*
 * Applies one PaymentOptionsListState to the fragment when invoked, picking the branch by the
 * state's subtype. Finish closes the fragment and Error shows its message. Content sets the top
 * bar logo from the UI parameters, renders the content, then resizes the loading view. Alert shows
 * its message and then opens a confirmation dialog whose buttons call back into the fragment.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import android.view.View
import android.widget.FrameLayout
import ru.evtatia.sdk.kassa.payments.ui.DialogTopBar
import ru.evtatia.sdk.kassa.payments.ui.getViewHeight
import ru.evtatia.sdk.kassa.payments.R
import androidx.appcompat.app.AlertDialog

internal class StateRenderAction(
    val fragment: PaymentOptionListFragment,
    val state: PaymentOptionsListState,
) : () -> Unit {
    override operator fun invoke() {
        when(this.state) {
            is PaymentOptionsListState.Finish -> fragment.finish()
            is PaymentOptionsListState.Error -> fragment.showError(state.message)
            is PaymentOptionsListState.Content -> {
                val topBar = fragment.requireView().findViewById<View>(R.id.topBar) as DialogTopBar
                topBar.setLogoVisible(fragment.uiParameters.showLogo)
                fragment.render(state.content)
                // the loading view takes the height of the content container
                val loadingView = fragment.loadingView
                loadingView.layoutParams = loadingView.layoutParams.apply {
                    // This runs after render so the height comes from the freshly rendered content
                    // container; reassigning layoutParams is what makes the loading view take the
                    // new height.
                    height = (fragment.requireView().findViewById<View>(R.id.contentContainer) as FrameLayout).getViewHeight()
                }
            }
            is PaymentOptionsListState.Alert -> {
                fragment.showError(state.message)
                val context = fragment.requireContext()
                // The positive button hands the same Alert state back to onPositive, while the
                // negative one passes nothing.
                AlertDialog.Builder(context, R.style.AlertTheme)
                    .setMessage(context.getString(R.string.alertMessage))
                    .setPositiveButton(R.string.alertPositive) { _, _ -> fragment.onPositive(state) }
                    .setNegativeButton(R.string.alertNegative) { _, _ -> fragment.onNegative() }
                    .show()
            }
        }
    }
}
