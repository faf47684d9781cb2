/*
 * Adapts a one-argument Kotlin callback that takes a login string into a MigrateAccount action for
 * the fragment's view model. The login is bundled with the fragment's process type, process id and
 * expiry, all read at the moment of the call.
 */
package ru.evtatia.sdk.auth.account.select;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MigrateAccountAction extends Lambda implements Function1 {
    public final SelectAccountFragment fragment;

    public MigrateAccountAction(SelectAccountFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        String login = (String) obj;
        // A null login throws Kotlin's null-parameter exception here, before any action is built.
        Intrinsics.checkNotNullParameter(login, "it");
        this.fragment.getViewModel().handleAction(new SelectAccount.Action.MigrateAccount(login, this.fragment.getProcessType(), SelectAccountFragment.accessProcessId(this.fragment), SelectAccountFragment.accessExpireAt(this.fragment)));
        return Unit.INSTANCE;
    }
}
