/*
 * Renders the select-account screen from its arguments bundle and reacts to the effects of a store
 * kept in the fragment's ViewModelStore. arguments() writes the process type, id, expiry text and
 * account list under the companion keys, and the getters read them back on every access, so both
 * sides must use the same keys. onViewCreated builds one row per account and the create-new
 * button, and hands their clicks to the Java callback objects. It then subscribes showEffect to
 * the store, which turns each effect into a router navigation, a visible failure text or the
 * expiry dialog.
 */
package ru.evtatia.sdk.auth.account.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mvi.StoreViewModel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.model.Account
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.router.Screen
import ru.evtatia.sdk.auth.ui.AlertDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * The select-account screen: the accounts of the process its [arguments] name, each a row to pick
 * (one that needs migration starts its migration), plus "create a new account" in an enrollment.
 * The next step goes to [router] as [processMapper] maps it; a failure is shown by its
 * [resourceMapper] text; an expired process offers to start again.
 *
 * Built with its store (see SelectAccountModule), so the fragment manager needs the
 * [ru.evtatia.sdk.auth.di.ActivityFragmentFactory] to recreate it. The store is kept in the
 * fragment's ViewModelStore: a recreated fragment goes on with the store of the first.
 */
class SelectAccountFragment(
    private val reduxViewModel: StoreViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>,
    private val router: Router,
    private val processMapper: ProcessMapper,
    private val resourceMapper: ResourceMapper
) : Fragment(R.layout.auth_fragment_select_account) {

    /**
     * The provider returns the store already held under STORE_KEY if there is one, so the injected
     * reduxViewModel is only stored the first time and is ignored after recreation. The unchecked
     * cast is needed because the provider only knows the raw StoreViewModel class.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: StoreViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect> by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Ignores modelClass and always hands back the injected store.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = reduxViewModel as T
        }).get(STORE_KEY, StoreViewModel::class.java) as StoreViewModel<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>
    }

    /**
     * Reads back the Serializable that arguments() stored. It fails if the arguments or the key
     * are missing.
     */
    val processType: ProcessType
        get() = requireArguments().getSerializable(PROCESS_TYPE_KEY) as ProcessType

    /**
     * requireNotNull throws IllegalArgumentException when the id is absent.
     */
    private val processId: String
        get() = requireNotNull(requireArguments().getString(PROCESS_ID_KEY))

    /**
     * arguments() stores the expiry as its ISO-8601 toString text, and parse reads that text back.
     * A missing key makes parse fail.
     */
    private val expireAt: OffsetDateTime
        get() = OffsetDateTime.parse(requireArguments().getString(EXPIRE_AT_KEY))

    /**
     * A missing list gives an empty list, so the screen shows no account rows.
     */
    private val accounts: List<Account>
        get() = requireArguments().getParcelableArrayList<Account>(ACCOUNTS_KEY).orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each callback is created once per view and shared by all the rows.
        val selectAccount = SelectAccountAction(this)
        val migrateAccount = MigrateAccountAction(this)
        val list = view.findViewById<LinearLayout>(R.id.auth_select_account_list)
        // Rows are rebuilt each time the view is created, since nothing about them is saved. They
        // are inflated with attachToRoot false and then added, so the list's layout params apply.
        accounts.forEach { account ->
            val row = LayoutInflater.from(view.context).inflate(R.layout.auth_item_select_account, list, false)
            row.findViewById<TextView>(R.id.auth_select_account_item_title).text = account.title
            row.findViewById<View>(R.id.auth_select_account_item_subtitle).visibility =
                if (account.migrationRequired) View.VISIBLE else View.GONE
            row.setOnClickListener {
                // The flag chosen at bind time decides the path: an account that needs migration
                // goes to migrateAccount, and any other account goes to selectAccount, both with
                // its uid.
                if (account.migrationRequired) migrateAccount.invoke(account.uid) else selectAccount.invoke(account.uid)
            }
            list.addView(row)
        }
        view.findViewById<View>(R.id.auth_select_account_create_new).apply {
            // The button is shown only for ENROLLMENT. Its listener is set in every case.
            visibility = if (processType == ProcessType.ENROLLMENT) View.VISIBLE else View.GONE
            val createNewAccount = CreateNewAccountAction(this@SelectAccountFragment)
            setOnClickListener { createNewAccount.invoke() }
        }
        // Only effects are handled. The state and the last callback are empty because the sole
        // State, Content, carries no data.
        viewModel.observe(viewLifecycleOwner, { }, ::showEffect) { }
        // This runs only on the first creation, so a restored fragment does not report the screen
        // a second time.
        if (savedInstanceState == null) {
            viewModel.handleAction(SelectAccount.Action.SendAnalyticsForScreen(processType))
        }
    }

    /**
     * The process effects are mapped to a screen by processMapper. The migration screen is built
     * directly from the effect's fields.
     */
    private fun showEffect(effect: SelectAccount.Effect) {
        when (effect) {
            is SelectAccount.Effect.ShowLoginStep -> router.navigateTo(processMapper.map(effect.loginProcess))
            is SelectAccount.Effect.ShowEnrollmentStep -> router.navigateTo(processMapper.map(effect.enrollmentProcess))
            is SelectAccount.Effect.ShowPasswordRecoveryStep -> router.navigateTo(processMapper.map(effect.passwordRecoveryProcess))
            is SelectAccount.Effect.ShowMigrationStep ->
                router.navigateTo(Screen.Migration(effect.processId, effect.processType, effect.uid, effect.expireAt))
            is SelectAccount.Effect.ShowFailure -> requireView().findViewById<TextView>(R.id.auth_select_account_failure).apply {
                // The failure view stays visible with the mapped text after it is set.
                text = resourceMapper.map(effect.failure)
                visibility = View.VISIBLE
            }
            is SelectAccount.Effect.ShowExpireDialog -> showExpireDialog()
            is SelectAccount.Effect.ResetProcess -> router.restart()
        }
    }

    private fun showExpireDialog() {
        // Only the title and the positive action text come from resources. The other arguments are
        // passed as given.
        val content = AlertDialog.Content(
            getString(R.string.auth_process_expired_title),
            null,
            getString(R.string.auth_process_expired_action),
            null,
            false
        )
        AlertDialog.create(childFragmentManager, content).apply {
            // The listener is attached to this dialog instance, in the child fragment manager.
            attachListener(object : AlertDialog.DialogListener {
                // Sends RestartProcess to the same store the screen observes.
                override fun onPositiveClick() {
                    viewModel.handleAction(SelectAccount.Action.RestartProcess)
                }

                // Dismissing the dialog sends nothing to the store.
                override fun onDismiss() = Unit
            })
        }.show(childFragmentManager)
    }

    companion object {
        /**
         * A fixed key lets the ViewModelProvider find the same store when the fragment is
         * recreated.
         */
        private const val STORE_KEY = "ru.evtatia.sdk.auth.account.select.store"
        /**
         * The argument keys are shared by arguments() and the getters. Renaming one breaks the
         * reading side.
         */
        private const val PROCESS_TYPE_KEY = "processType"
        private const val PROCESS_ID_KEY = "processId"
        private const val EXPIRE_AT_KEY = "expireAt"
        private const val ACCOUNTS_KEY = "accounts"

        /**
         * The arguments for showing [screen].
         */
        fun arguments(screen: Screen.SelectAccount): Bundle = bundleOf(
            PROCESS_TYPE_KEY to screen.processType,
            PROCESS_ID_KEY to screen.processId,
            EXPIRE_AT_KEY to screen.expireAt.toString(),
            ACCOUNTS_KEY to ArrayList(screen.accounts)
        )

        /**
         * The process id, for the Java callbacks ([SelectAccountAction] and the others).
         */
        @JvmStatic
        fun accessProcessId(fragment: SelectAccountFragment): String = fragment.processId

        /**
         * The process's expiry, for the Java callbacks.
         */
        @JvmStatic
        fun accessExpireAt(fragment: SelectAccountFragment): OffsetDateTime = fragment.expireAt
    }
}
