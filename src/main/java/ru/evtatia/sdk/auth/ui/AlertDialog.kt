package ru.evtatia.sdk.auth.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.parcelize.Parcelize

/**
 * The auth screens' alert: a title, an optional message, a positive and a negative button. The
 * [DialogListener] hears the positive click, or [DialogListener.onDismiss] when the dialog goes
 * away any other way (the negative button, or back/outside when [Content.cancelable]).
 */
class AlertDialog : DialogFragment() {

    /**
     * Parcelable so it can ride in the fragment's arguments and survive the dialog being
     * recreated.
     */
    @Parcelize
    data class Content(
        val title: String,
        val message: String?,
        val positiveText: String,
        val negativeText: String?,
        val cancelable: Boolean
    ) : Parcelable

    interface DialogListener {
        fun onPositiveClick()

        fun onDismiss()
    }

    /**
     * A plain field, so it is not restored. A dialog recreated by the system hears no clicks until
     * attachListener is called again.
     */
    private var listener: DialogListener? = null
    /**
     * After a positive click the dialog is still dismissed. This flag stops that dismissal from
     * also being reported as onDismiss.
     */
    private var positiveClicked = false

    fun attachListener(listener: DialogListener) {
        this.listener = listener
    }

    /**
     * Shows the dialog unless it is already shown (a state rendered again finds the same dialog).
     */
    fun show(manager: FragmentManager) {
        // Both checks are needed: isAdded covers this instance, and the tag lookup covers another
        // instance already in [manager].
        if (!isAdded && manager.findFragmentByTag(TAG) == null) {
            show(manager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalArgumentException when the arguments lack content, so the dialog must be
        // made through create.
        val content = requireNotNull(requireArguments().getParcelable<Content>(CONTENT_KEY))
        // When false, back presses and outside touches do not dismiss the dialog; only the buttons
        // do.
        isCancelable = content.cancelable
        return androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(content.title)
            .setMessage(content.message)
            .setPositiveButton(content.positiveText) { _, _ ->
                positiveClicked = true
                // The flag is set before the listener runs, so a listener that dismisses the
                // dialog does not also get onDismiss.
                listener?.onPositiveClick()
            }
            .apply { content.negativeText?.let { setNegativeButton(it, null) } }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached by the negative button (its null click listener just dismisses), back, outside
        // touches, and a positive click. Only the first three reach the listener.
        if (!positiveClicked) {
            listener?.onDismiss()
        }
    }

    /**
     * create returns a dialog already in the manager unchanged. It keeps its old Content, and the
     * content passed in is ignored.
     */
    companion object {
        /**
         * Fully qualified so it does not clash with other fragments' tags in the same manager.
         */
        const val TAG = "ru.evtatia.sdk.auth.ui.AlertDialog"
        private const val CONTENT_KEY = "content"

        /**
         * The dialog already in [manager], or a new one with [content].
         */
        fun create(manager: FragmentManager, content: Content): AlertDialog =
            manager.findFragmentByTag(TAG) as? AlertDialog
                ?: AlertDialog().apply { arguments = bundleOf(CONTENT_KEY to content) }
    }
}
