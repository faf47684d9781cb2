package ru.norrilia.app.korablikandroid.network;

import f.e.o;
import f.e.q;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

import ru.norrilia.app.korablikandroid.util.ApiHelper;

/**
 * Base observer that sorts failures into connectivity errors and other errors before passing them
 * on.
 */
public abstract class BaseSubscriber <T> implements RepeatableRequest, q<T> {

    private boolean isInternetConnectionException = false;

    /**
     * Every subclass constructor runs doBeforeCall first.
     */
    public BaseSubscriber() {
        doBeforeCall();
    }

    private void doBeforeCall() {

    }

    @Override
    public void onSubscribe(f.e.w.b_2 d) {

    }

    @Override
    public void onNext(final T t) {
        onGetData(t);
    }

    public abstract void onGetData(T t);

    /**
     * Exactly one of onInternetError or onGetError runs for each failure, and only after the check
     * finishes.
     */
    @Override
    public void onError(final Throwable e) {
        // Connectivity is checked in the background, the error is then reported on the main thread
        o.i(new Callable<String>() {
            @Override
            public String call() {
                try {
                    // A missing-connection report needs both a network-type exception and a failed
                    // connectivity check; any other exception type never counts as a connection
                    // error.
                    if(checkServer(e) && !ApiHelper.checkInternetConnection()){
                        isInternetConnectionException = true;
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                return "";
            }
        }).u(f.e.d0.a_2.d())
                .n(f.e.v.b.a_2.a())
                .a(new q<String>() {
                    @Override
                    public void onSubscribe(f.e.w.b_2 d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Handles the case where the background check itself signals an error
                        // instead of completing.
                        if (isInternetConnectionException){
                            onInternetError(e);
                        }else {
                            onGetError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (isInternetConnectionException){
                            onInternetError(e);
                        }else {
                            onGetError(e);
                        }
                    }
                });
    }

    /**
     * True for timeouts, TLS failures and DNS lookup failures.
     */
    private static boolean checkServer(Throwable throwable){
        return throwable instanceof SocketTimeoutException || (throwable instanceof SSLException) || throwable instanceof UnknownHostException;
    }

    @Override
    public void onComplete() {

    }

    public abstract void onGetError(Throwable e);

    public abstract void onInternetError(Throwable e);
}
