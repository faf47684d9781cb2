/*
 * Base RxJava Observer for network calls that forwards each item to onGetData and sorts failures
 * into two kinds. On error it checks on the io scheduler whether the failure is a timeout, SSL or
 * unknown-host exception while the device reports no internet connection. It then calls
 * onInternetError or onGetError on the Android main thread. Subclasses must also implement
 * repeatRequest from RepeatableRequest.
 */
package ru.norrilia.app.korablikandroid.network;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

import ru.norrilia.app.korablikandroid.util.ApiHelper;

public abstract class BaseSubscriber <T> implements RepeatableRequest, Observer<T> {

    /**
     * The background check writes this flag and the main-thread observer reads it. It is reset at
     * the start of each check so that a previous result cannot carry over.
     */
    private boolean isInternetConnectionException = false;

    public BaseSubscriber() {
        doBeforeCall();
    }

    private void doBeforeCall() {

    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(final T t) {
        onGetData(t);
    }

    public abstract void onGetData(T t);

    @Override
    public void onError(final Throwable e) {
        // Connectivity is checked in the background, the error is then reported on the main thread
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                isInternetConnectionException = false;
                try {
                    // Both conditions must hold. A timeout while the connection works still goes
                    // to onGetError, and any other exception type never counts as an internet
                    // error. An exception thrown by the check itself is printed and leaves the
                    // flag false.
                    if(checkServer(e) && !ApiHelper.checkInternetConnection()){
                        isInternetConnectionException = true;
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                return "";
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    // Both terminal paths dispatch in the same way, so the original error e is
                    // reported whether the check completes or fails.
                    @Override
                    public void onError(Throwable checkError) {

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

    private static boolean checkServer(Throwable throwable){
        return throwable instanceof SocketTimeoutException || (throwable instanceof SSLException) || throwable instanceof UnknownHostException;
    }

    @Override
    public void onComplete() {

    }

    public abstract void onGetError(Throwable e);

    public abstract void onInternetError(Throwable e);
}
