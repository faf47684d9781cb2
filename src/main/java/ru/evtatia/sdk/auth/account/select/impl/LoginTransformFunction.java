package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.l0.c.l;
import kotlin.l0.d.o;
import kotlin.l0.d.r;

import ru.evtatia.sdk.auth.Result;

/**
 * Function object bound to loginTransform, which maps a Result to a select account Action; one
 * shared instance is used.
 */
public final class LoginTransformFunction extends o implements l {
    public static final LoginTransformFunction INSTANCE = new LoginTransformFunction();

    public LoginTransformFunction() {
        super(1, SelectAccountBusinessLogicKt.class, "loginTransform", "loginTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        // A null result throws here instead of reaching loginTransform.
        r.e(result, "p0");
        return SelectAccountBusinessLogicKt.loginTransform(result);
    }
}
