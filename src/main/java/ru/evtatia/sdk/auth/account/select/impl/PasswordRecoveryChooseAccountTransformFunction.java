package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.l0.c.l;
import kotlin.l0.d.o;
import kotlin.l0.d.r;

import ru.evtatia.sdk.auth.Result;

/**
 * Function object bound to passwordRecoveryChooseAccountTransform, mapping a Result to a select
 * account Action during password recovery; a single shared instance is used.
 */
public final class PasswordRecoveryChooseAccountTransformFunction extends o implements l {
    public static final PasswordRecoveryChooseAccountTransformFunction INSTANCE = new PasswordRecoveryChooseAccountTransformFunction();

    public PasswordRecoveryChooseAccountTransformFunction() {
        super(1, SelectAccountBusinessLogicKt.class, "passwordRecoveryChooseAccountTransform", "passwordRecoveryChooseAccountTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        // A null result throws at this check, so the transform never sees one.
        r.e(result, "p0");
        return SelectAccountBusinessLogicKt.passwordRecoveryChooseAccountTransform(result);
    }
}
