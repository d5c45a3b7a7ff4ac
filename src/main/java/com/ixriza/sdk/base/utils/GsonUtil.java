package com.ixriza.sdk.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson helpers for the web page bridge. None throws on bad input: it gives null.
 */
public class GsonUtil {

    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();

    /**
     * JSON text ready to parse: missing or blank text becomes the empty object "{}".
     */
    public static String escape(String json) {
        return json == null || json.trim().length() == 0 ? "{}" : json;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The object that the text holds, null when it holds no JSON object.
     */
    public static JsonObject parseToJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The object's members as a map (numbers as Double, objects as maps, arrays as lists); null
     * when the text holds no JSON object.
     */
    public static Map<String, Object> parseToMap(String json) {
        return parseToMap(parseToJsonObject(json));
    }

    public static Map<String, Object> parseToMap(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new Gson().fromJson(jsonObject, MAP_TYPE);
    }
}
