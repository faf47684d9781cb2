/*
 * Reads the quick-order reply into CreateQuickOrderResponse. It takes error_code and error_message
 * from the top level and order_id from the nested data.result object. Each field is set only when
 * its key is present, and input that is not an object gives an empty response. Example:
 * {"data":{"result":{"order_id":42}}} gives orderId "42", since getAsString converts the number.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.response.CreateQuickOrderResponse;

public class CreateQuickOrderConverter implements JsonDeserializer<CreateQuickOrderResponse> {

    @Override
    public CreateQuickOrderResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        CreateQuickOrderResponse response = new CreateQuickOrderResponse();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("error_code")) {
                // getAsJsonPrimitive casts, so error_code must be a primitive; a numeric code
                // becomes text, for example 7 becomes "7".
                String errorCode = jsonObject.getAsJsonPrimitive("error_code").getAsString();
                response.setErrorCode(errorCode);
            }
            if (jsonObject.has("error_message")) {
                String errorMessage = jsonObject.getAsJsonPrimitive("error_message").getAsString();
                response.setErrorMessage(errorMessage);
            }
            // When present, data and data.result must be JSON objects, because getAsJsonObject
            // casts without checking.
            if (jsonObject.has("data")) {
                JsonObject data = jsonObject.getAsJsonObject("data");
                if (data.has("result")) {
                    JsonObject result = data.getAsJsonObject("result");
                    if (result.has("order_id")) {
                        String orderId = result.getAsJsonPrimitive("order_id").getAsString();
                        response.setOrderId(orderId);
                    }
                }
            }
        }
        return response;
    }
}
