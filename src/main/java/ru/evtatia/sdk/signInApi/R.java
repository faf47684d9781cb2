package ru.evtatia.sdk.signInApi;

final public class R {
    private R() {
        // no op
    }
}
