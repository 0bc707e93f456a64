/*
 * Gson adapter for Float that writes values as plain JSON numbers and reads lenient input. A null
 * element, an empty string or the text null becomes 0; anything else goes through getAsFloat.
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

public class FloatTypeAdapter implements JsonSerializer<Float>, JsonDeserializer<Float> {

    private boolean isEmptyValue(JsonElement json) {
        return json == null || "".equals(json.getAsString()) || "null".equals(json.getAsString());
    }


    @Override
    public JsonElement serialize(Float value, Type typeOfT, JsonSerializationContext context) {
        return new JsonPrimitive(value);
    }

    @Override
    public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any exception from the emptiness check, such as from an element with no string form, is
        // swallowed, and the element falls through to the numeric read.
        try {
            if (isEmptyValue(json)) {
                return 0F;
            }
        } catch (Exception ignore) {

        }
        try {
            return json.getAsFloat();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
