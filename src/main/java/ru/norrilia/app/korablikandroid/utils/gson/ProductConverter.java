/*
 * Reads an object whose keys are product ids and whose values are product objects, and keeps only
 * the first member whose value is an object. That key becomes productId, and its value is mapped
 * onto Product with a plain Gson. Example: {"123":{...}} gives productId "123". Members that are
 * not objects are skipped. Input that is not an object, or that has no object member, returns null
 * rather than an empty response.
 */
package ru.norrilia.app.korablikandroid.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.response.ProductResponse;

public class ProductConverter implements JsonDeserializer<ProductResponse> {

    @Override
    public ProductResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) throws JsonParseException {
        if (json.isJsonObject()) {
            Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
            Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                if (entry.getValue().isJsonObject()) {
                    ProductResponse response = new ProductResponse();
                    response.setProductId(entry.getKey());
                    // A plain Gson maps Product, so the adapters registered in GsonProvider do not
                    // apply here.
                    Gson gson = new Gson();
                    response.setProduct(gson.fromJson(entry.getValue(), Product.class));
                    return response;
                }
            }
        }
        return null;
    }
}
