/*
 * Builds a UserResponse. It reads error_code as an int when present, then takes either the "error"
 * string or, only when "error" is absent, the "data" object. The data object is mapped onto User
 * with a plain Gson. A reply holding both error and data therefore carries no user.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;

public class UserConverter implements JsonDeserializer<UserResponse> {

    @Override
    public UserResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        UserResponse response = new UserResponse();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("error_code")) {
                // getAsInt also parses numeric strings, so "5" becomes 5.
                int errorCode = jsonObject.get("error_code").getAsInt();
                response.setErrorCode(errorCode);
            }
            if (jsonObject.has("error")) {
                response.setErrorString(jsonObject.get("error").getAsString());
            } else if (jsonObject.has("data")) {
                Gson gson = new Gson();
                response.setUser(gson.fromJson(jsonObject.getAsJsonObject("data"), User.class));
            }
        }
        return response;
    }
}
