package ru.norrilia.app.korablikandroid.service;

import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;

import java.util.List;

import org.robolectric.Robolectric;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

/** What the service-layer tests share: a plain screen of the app's theme, a product as the lists get it. */
final class Services {

    private Services() {
    }

    static ShopTestSupport.Host host() {
        // setup() takes the activity through create, start and resume, so calls that need a live
        // screen can use it.
        return Robolectric.buildActivity(ShopTestSupport.Host.class).setup().get();
    }

    /** The product as the lists get it from the server, in Moscow. */
    static Product product(int id) {
        DataWithErrorResponse<List<Product>> answer =
                call(s -> App.getAppState().getOrderService().getProductsByIds(List.of("" + id), 1, s));
        return answer.getData().get(0);
    }
}
