/*
 * Exposes the static chooseAccountTransform as one shared Kotlin function object that maps a
 * Result to a SelectAccount action. INSTANCE is that shared copy; invoke casts its argument to
 * Result, rejects null, and delegates.
 */
package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import ru.evtatia.sdk.auth.Result;

public final class ChooseAccountTransformFunction extends FunctionReferenceImpl implements Function1 {
    public static final ChooseAccountTransformFunction INSTANCE = new ChooseAccountTransformFunction();

    public ChooseAccountTransformFunction() {
        super(1, SelectAccountBusinessLogicKt.class, "chooseAccountTransform", "chooseAccountTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        return SelectAccountBusinessLogicKt.chooseAccountTransform(result);
    }
}
