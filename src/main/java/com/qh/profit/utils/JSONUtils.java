package com.qh.profit.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson helper: fromJson gives null when the text cannot be parsed.
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
