/*
 * Wraps a no-argument Kotlin callback that, when invoked, sends a CreateNewAccount action to the
 * fragment's view model with the fragment's process id and expiry, then returns Kotlin's Unit.
 */
package ru.evtatia.sdk.auth.account.select;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class CreateNewAccountAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final SelectAccountFragment fragment;

    public CreateNewAccountAction(SelectAccountFragment fragment) {
        // Arity zero matches Function0, so invoke takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        this.fragment.getViewModel().handleAction(new SelectAccount.Action.CreateNewAccount(SelectAccountFragment.accessProcessId(this.fragment), SelectAccountFragment.accessExpireAt(this.fragment)));
        return Unit.INSTANCE;
    }
}
