/*
 * Provides the static passwordRecoveryChooseAccountTransform as a reusable one-argument Kotlin
 * function that maps a Result to a SelectAccount action, with INSTANCE as the shared copy.
 */
package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import ru.evtatia.sdk.auth.Result;

public final class PasswordRecoveryChooseAccountTransformFunction extends FunctionReferenceImpl implements Function1 {
    public static final PasswordRecoveryChooseAccountTransformFunction INSTANCE = new PasswordRecoveryChooseAccountTransformFunction();

    public PasswordRecoveryChooseAccountTransformFunction() {
        // Kotlin uses the owner, name and signature strings to identify the referenced function
        // for reflection and equality, so they must change together with that function's name or
        // types.
        super(1, SelectAccountBusinessLogicKt.class, "passwordRecoveryChooseAccountTransform", "passwordRecoveryChooseAccountTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "p0");
        return SelectAccountBusinessLogicKt.passwordRecoveryChooseAccountTransform(result);
    }
}
