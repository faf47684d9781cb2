package ru.evtatia.sdk.auth.account.select;

import kotlin.d0;
import kotlin.l0.c.l;
import kotlin.l0.d.r;
import kotlin.l0.d.t;

/**
 * One-argument callback that asks the view model to migrate the given login, using the fragment's
 * process type, id and expiry.
 */
public final class MigrateAccountAction extends t implements l {
    public final SelectAccountFragment fragment;

    public MigrateAccountAction(SelectAccountFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        String login = (String) obj;
        // A null login throws here, so no migrate action is sent without one.
        r.e(login, "it");
        this.fragment.getViewModel().handleAction(new SelectAccount.Action.MigrateAccount(login, this.fragment.getProcessType(), SelectAccountFragment._access$getProcessId(this.fragment), SelectAccountFragment._access$getExpireAt(this.fragment)));
        return d0.a;
    }
}
