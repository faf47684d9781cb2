/*
 * Wraps an order object in OrderInfoResponse. Input that is not an object, or that lacks "id",
 * gives a response with no order info. Otherwise the whole object is mapped onto OrderInfo.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.OrderInfo;
import ru.norrilia.app.korablikandroid.data.response.OrderInfoResponse;

public class OrderInfoConverter implements JsonDeserializer<OrderInfoResponse> {

    @Override
    public OrderInfoResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        OrderInfoResponse response = new OrderInfoResponse();
        if (!json.isJsonObject()) {
            return response;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.has("id")) {
            return response;
        }
        // A fresh Gson is used instead of the context, so adapters registered in GsonProvider play
        // no part in mapping OrderInfo; the top-level object itself is mapped, not a sub-object.
        Gson gson = new Gson();
        OrderInfo orderInfo = gson.fromJson(json, OrderInfo.class);
        response.setOrderInfo(orderInfo);
        return response;
    }
}
