/*
 * Generic deserializer for an envelope holding error_code, error_message and data. It reads the
 * two error fields itself. It passes the "data" object back to Gson's context, typed by the
 * envelope's own type argument, so adapters registered for the payload still apply. GsonProvider
 * registers it for DataWithErrorResponse<PublishReview>, and input that is not an object gives an
 * empty response.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class DataWithErrorConverter<T> implements JsonDeserializer<DataWithErrorResponse<T>> {

    @Override
    public DataWithErrorResponse<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        DataWithErrorResponse<T> response = new DataWithErrorResponse<>();
        if (!json.isJsonObject()) {
            return response;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("error_code")) {
            // getAsInt accepts a numeric string too, so "5" becomes 5.
            int errorCode = jsonObject.get("error_code").getAsInt();
            response.setErrorCode(errorCode);
        }
        if (jsonObject.has("error_message")) {
            String errorMessage = jsonObject.get("error_message").getAsString();
            // An empty message or the literal text "null" is dropped, which leaves the message
            // unset.
            if (CommonUtils.isNotEmpty(errorMessage) && !errorMessage.equals("null")) {
                response.setErrorMessage(errorMessage);
            }
        }
        // The data type is the type argument of the envelope being read.
        Type dataType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        // The cast above needs typeOfT to be a parameterized type, which the TypeToken
        // registration supplies. When data is absent or not an object, data stays unset.
        if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
            T data = null;
            // A ClassCastException while reading the payload is printed and data becomes null, so
            // the response still carries its error fields.
            try {
                data = context.deserialize(jsonObject.getAsJsonObject("data"), dataType);
            } catch (ClassCastException exception) {
                exception.printStackTrace();
            }
            response.setData(data);
        }
        return response;
    }

}
