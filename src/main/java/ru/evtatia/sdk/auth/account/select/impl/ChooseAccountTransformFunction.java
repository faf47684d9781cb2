package ru.evtatia.sdk.auth.account.select.impl;

import kotlin.l0.c.l;
import kotlin.l0.d.o;
import kotlin.l0.d.r;

import ru.evtatia.sdk.auth.Result;

/**
 * Function object bound to chooseAccountTransform; it turns a Result into a select account Action
 * and is shared through INSTANCE.
 */
public final class ChooseAccountTransformFunction extends o implements l {
    public static final ChooseAccountTransformFunction INSTANCE = new ChooseAccountTransformFunction();

    public ChooseAccountTransformFunction() {
        super(1, SelectAccountBusinessLogicKt.class, "chooseAccountTransform", "chooseAccountTransform(Lru/evtatia/sdk/auth/Result;)Lru/evtatia/sdk/auth/account/select/SelectAccount$Action;", 1);
    }

    @Override
    public Object invoke(Object obj) {
        Result result = (Result) obj;
        // Rejects a null result before it reaches chooseAccountTransform.
        r.e(result, "p0");
        return SelectAccountBusinessLogicKt.chooseAccountTransform(result);
    }
}
