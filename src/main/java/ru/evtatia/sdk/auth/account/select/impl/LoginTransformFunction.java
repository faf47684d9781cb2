/*
 * Wraps the static loginTransform as a shared one-argument Kotlin function that turns a Result
 * into a SelectAccount action. invoke casts its argument to Result, so an argument of any other
 * type throws ClassCastException, and null throws before delegation.
 */
package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import ru.evtatia.sdk.auth.Result;

public final class LoginTransformFunction extends FunctionReferenceImpl implements Function1 {
    public static final LoginTransformFunction INSTANCE = new LoginTransformFunction();

    public LoginTransformFunction() {
        super(1, SelectAccountBusinessLogicKt.class, "loginTransform", "loginTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        return SelectAccountBusinessLogicKt.loginTransform(result);
    }
}
