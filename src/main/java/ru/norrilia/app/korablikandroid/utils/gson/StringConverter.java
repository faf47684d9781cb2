/*
 * Copies "result" as a string and "error" as its raw JSON text into a StringResponse; input that
 * is not an object gives an empty response.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.norrilia.app.korablikandroid.data.response.StringResponse;

public class StringConverter implements JsonDeserializer<StringResponse> {

    @Override
    public StringResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        StringResponse response = new StringResponse();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            // The null check treats "result": null like a missing key, since getAsString would
            // throw on a JsonNull.
            if (jsonObject.has("result") && !jsonObject.get("result").isJsonNull()) {
                String result = jsonObject.get("result").getAsString();
                response.setResult(result);
            }
            if (jsonObject.has("error")) {
                // toString keeps the JSON syntax: {"error":["bad"]} stores ["bad"] with its
                // brackets, and {"error":"bad"} stores the text with its quotes.
                response.setError(jsonObject.get("error").toString());
            }
        }
        return response;
    }
}
