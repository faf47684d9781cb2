/*
 * Builds one shared Retrofit for the server on first use. It has 30-second connect and read
 * timeouts, RxJava2 call adapters and the Gson from GsonProvider. The API interfaces are created
 * from getRetrofit(). Their Observables go through applySchedulers so network work runs on the io
 * pool and results arrive on the main thread.
 */
package ru.norrilia.app.korablikandroid.api;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.utils.gson.GsonProvider;

/**
 * The one Retrofit of the shop's server. Its base URL is the string resource api_base_url, or the
 * system property shop.api.url where that is set.
 */
public class ApiClient {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("shop.api.url", App.getAppContext().getString(R.string.api_base_url)))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .build();
    }

    /**
     * synchronized, so two threads calling for the first time at once still get a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        // Subscribes on the io scheduler and delivers to observers on the Android main thread.
        // Subscribers may therefore touch views, but they must not block.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
