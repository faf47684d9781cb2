package ru.norrilia.app.korablikandroid.network;

public interface RepeatableRequest {
    void repeatRequest();
}
