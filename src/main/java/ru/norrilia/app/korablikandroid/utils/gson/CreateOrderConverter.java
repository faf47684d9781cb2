/*
 * Gson deserializer that builds an OldCreateOrderResponse by walking the JSON tree by hand. From
 * each object in the "result" array it copies "type" into deliveryType and "number" into
 * orderNumber. Primitive entries of the "error" array become the error list. Input that is not an
 * object yields an empty response instead of an exception. GsonProvider registers it for
 * OldCreateOrderResponse.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.norrilia.app.korablikandroid.data.response.OldCreateOrderResponse;

public class CreateOrderConverter implements JsonDeserializer<OldCreateOrderResponse> {

    @Override
    public OldCreateOrderResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        OldCreateOrderResponse response = new OldCreateOrderResponse();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // The null check makes "result": null act like a missing key, because getAsJsonArray
            // would otherwise throw on a JsonNull.
            if (jsonObject.has("result") && !jsonObject.get("result").isJsonNull()) {
                // Later objects overwrite earlier values, so the last object that carries a key
                // wins. Example: [{"type":"a","number":"1"},{"type":"b"}] gives deliveryType "b"
                // and orderNumber "1".
                for (JsonElement old : jsonObject.getAsJsonArray("result")) {
                    if (old.isJsonObject()) {
                        Set<Map.Entry<String, JsonElement>> entrySet = old.getAsJsonObject().entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            if (entry.getKey().equals("type")) {
                                String deliveryType = entry.getValue().getAsString();
                                response.setDeliveryType(deliveryType);
                            }
                            if (entry.getKey().equals("number")) {
                                String orderNumber = entry.getValue().getAsString();
                                response.setOrderNumber(orderNumber);
                            }
                        }
                    }
                }
            }
            // Objects, arrays and nulls inside "error" are skipped. The list is set whenever the
            // key exists, so an empty array produces an empty list rather than no list.
            if (jsonObject.has("error")) {
                JsonArray error = jsonObject.getAsJsonArray("error");
                List<String> errorStrings = new ArrayList<>();
                for (JsonElement errorJson : error) {
                    if (errorJson.isJsonPrimitive()) {
                        errorStrings.add(errorJson.getAsString());
                    }
                }
                response.setErrorList(errorStrings);
            }
        }
        return response;
    }
}
