/*
 * Gson adapter for Integer that writes values as plain JSON numbers and reads lenient input. A
 * null element, an empty string or the text null becomes 0; anything else goes through getAsInt.
 */
package com.melvilor.english.network.http.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {


    private boolean isEmptyValue(JsonElement element) {
        return element == null || "".equals(element.getAsString()) || "null".equals(element.getAsString());
    }

    @Override
    public JsonElement serialize(Integer value, Type typeOfT, JsonSerializationContext context) {
        return new JsonPrimitive(value);
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any exception from the emptiness check, such as from an element with no string form, is
        // swallowed, and the element falls through to the numeric read.
        try {
            if (isEmptyValue(json)) {
                return 0;
            }
        } catch (Exception ignore) {

        }
        try {
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
