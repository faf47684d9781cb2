/*
 * Lazily builds one Gson with the app's custom deserializers and hands back that same instance on
 * every later call. Each converter is registered against the response type it produces. Types
 * without a registration fall back to Gson's default reflection mapping.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.PublishReview;
import ru.norrilia.app.korablikandroid.data.response.CreateQuickOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.OldCreateOrderResponse;
import ru.norrilia.app.korablikandroid.data.response.OrderInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductResponse;
import ru.norrilia.app.korablikandroid.data.response.StringResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;

public class GsonProvider {

    /**
     * Stays null until the first getGson call fills it through initGson.
     */
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            initGson();
        }
        return gson;
    }

    private static void initGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ProductResponse.class, new ProductConverter());
        builder.registerTypeAdapter(UserResponse.class, new UserConverter());
        builder.registerTypeAdapter(UserLoginResponse.class, new UserLoginConverter());
        builder.registerTypeAdapter(StringResponse.class, new StringConverter());
        builder.registerTypeAdapter(OrderInfoResponse.class, new OrderInfoConverter());
        builder.registerTypeAdapter(OldCreateOrderResponse.class, new CreateOrderConverter());
        builder.registerTypeAdapter(CreateQuickOrderResponse.class, new CreateQuickOrderConverter());
        // The generic envelope is registered through a TypeToken: a registration for the raw
        // DataWithErrorResponse class would not match the parameterized type Gson looks up. The
        // TypeToken also supplies the ParameterizedType that DataWithErrorConverter casts typeOfT
        // to.
        Type reviewTypeToken = new TypeToken<DataWithErrorResponse<PublishReview>>() {}
                .getType();
        builder.registerTypeAdapter(reviewTypeToken, new DataWithErrorConverter<PublishReview>());
        gson = builder.create();
    }

}
