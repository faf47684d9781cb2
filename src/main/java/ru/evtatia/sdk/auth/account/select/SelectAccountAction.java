package ru.evtatia.sdk.auth.account.select;

import kotlin.d0;
import kotlin.l0.c.l;
import kotlin.l0.d.r;
import kotlin.l0.d.t;

/**
 * One-argument callback that selects the given login for the fragment's current process type, id
 * and expiry.
 */
public final class SelectAccountAction extends t implements l {
    public final SelectAccountFragment fragment;

    public SelectAccountAction(SelectAccountFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        String login = (String) obj;
        // Fails fast on a null login before any action is built.
        r.e(login, "it");
        this.fragment.getViewModel().handleAction(new SelectAccount.Action.SelectAccount(login, this.fragment.getProcessType(), SelectAccountFragment._access$getProcessId(this.fragment), SelectAccountFragment._access$getExpireAt(this.fragment)));
        return d0.a;
    }
}
