/*
 * Shows the payment options from a store view model as a list of rows and sends taps, long taps,
 * back and the alert's buttons to it as actions. showState toggles the loading view, then hands
 * the state to StateRenderAction; render and showError swap the list and the error text.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.mvi.StoreViewModel
import ru.evtatia.sdk.kassa.payments.R
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters
import ru.evtatia.sdk.kassa.payments.di.PaymentComponent
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListAction.*

/**
 * The list of ways to pay. The host sets [component] before adding it and gets the list's effects
 * (go on to the contract, sign in, open a card's unbinding) through [onEffect]; back closes the list.
 */
class PaymentOptionListFragment : Fragment(R.layout.kassa_fragment_payment_option_list) {

    // Must be set before onViewCreated, since viewModel is first read there and reads component;
    // otherwise lateinit throws.
    lateinit var component: PaymentComponent
    var onEffect: (PaymentOptionsListEffect) -> Unit = {}

    val uiParameters: UiParameters
        get() = component.uiParameters

    internal val loadingView: View
        get() = requireView().findViewById(R.id.kassa_loading)

    @Suppress("UNCHECKED_CAST")
    private val viewModel by lazy {
        // The fixed key makes the provider return the same store view model for this fragment
        // while it is kept.
        ViewModelProvider(this, component.createViewModelFactory()).get("PaymentOptionList", StoreViewModel::class.java)
            as StoreViewModel<PaymentOptionsListState, PaymentOptionsListAction, PaymentOptionsListEffect>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so back sends Close only while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.handleAction(Close) }
        // Effects go through a lambda so that a later change to onEffect still receives them.
        viewModel.observe(viewLifecycleOwner, ::showState, { onEffect(it) }, { showError(it.message.orEmpty()) })
    }

    private fun showState(state: PaymentOptionsListState) {
        // WaitingForAuth counts as loading too; both hide the content.
        val loading = state == PaymentOptionsListState.Loading || state == PaymentOptionsListState.WaitingForAuth
        loadingView.isVisible = loading
        requireView().findViewById<View>(R.id.contentContainer).isVisible = !loading
        StateRenderAction(this, state)()
    }

    internal fun render(content: PaymentOptionListContent) {
        requireView().findViewById<View>(R.id.kassa_error).isVisible = false
        // Rows are cleared first, so each render rebuilds the list instead of adding to it.
        val list = requireView().findViewById<LinearLayout>(R.id.kassa_options_list).apply { removeAllViews(); isVisible = true }
        content.options.forEach { option ->
            val row = row(option.title) { viewModel.handleAction(Select(option.id)) }
            if (option.type == PaymentOptionType.SAVED_CARD) {
                // Only saved cards take a long tap, which asks to unbind them.
                row.setOnLongClickListener { viewModel.handleAction(Unbind(option.id)); true }
            }
            list.addView(row)
        }
        if (content.signedIn) {
            list.addView(row(getString(R.string.account_logout_action)) { viewModel.handleAction(Logout) })
        }
    }

    internal fun showError(message: CharSequence) {
        requireView().findViewById<View>(R.id.kassa_options_list).isVisible = false
        requireView().findViewById<TextView>(R.id.kassa_error).apply { text = message; isVisible = true }
    }

    // The alert's positive button confirms the unbinding; the negative one reloads the list.
    internal fun onPositive(state: PaymentOptionsListState.Alert) = viewModel.handleAction(ConfirmUnbinding)

    internal fun onNegative() = viewModel.handleAction(Load)

    internal fun finish() = requireActivity().finish()

    private fun row(title: CharSequence, onClick: () -> Unit) =
        TextView(requireContext()).apply { text = title; setPadding(32, 24, 32, 24); setOnClickListener { onClick() } }
}
