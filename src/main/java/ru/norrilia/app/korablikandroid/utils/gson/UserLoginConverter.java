/*
 * Builds a UserLoginResponse from an envelope. When "data" is an object, its fields are mapped
 * directly onto a new UserLoginResponse by a plain Gson, which replaces the empty one. A plain
 * Gson is used because deserializing the same type through the context would call this converter
 * again. error_message is then set on whichever object is kept.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;

public class UserLoginConverter implements JsonDeserializer<UserLoginResponse> {

    @Override
    public UserLoginResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        UserLoginResponse response = new UserLoginResponse();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                Gson gson = new Gson();
                // The fields of data are read as if they were UserLoginResponse's own fields.
                UserLoginResponse resp = gson.fromJson(jsonObject.get("data"), UserLoginResponse.class);
                response = resp;
            }
            if (jsonObject.has("error_message")) {
                // Applied after the replacement, so the envelope's message is kept when data is
                // present and overwrites any message mapped from data.
                response.setErrorMessage(jsonObject.get("error_message").getAsString());
            }
        }
        return response;
    }
}
