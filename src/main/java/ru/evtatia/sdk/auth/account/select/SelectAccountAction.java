/*
 * Turns a one-argument Kotlin callback that takes a login string into a SelectAccount action for
 * the fragment's view model. The login is paired with the fragment's process type, process id and
 * expiry, all read when invoke runs.
 */
package ru.evtatia.sdk.auth.account.select;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectAccountAction extends Lambda implements Function1 {
    public final SelectAccountFragment fragment;

    public SelectAccountAction(SelectAccountFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        String login = (String) obj;
        // A null login throws here, so the view model never receives an action without a login.
        Intrinsics.checkNotNullParameter(login, "it");
        this.fragment.getViewModel().handleAction(new SelectAccount.Action.SelectAccount(login, this.fragment.getProcessType(), SelectAccountFragment.accessProcessId(this.fragment), SelectAccountFragment.accessExpireAt(this.fragment)));
        return Unit.INSTANCE;
    }
}
