/*
 * Converts between JSON text and objects through one shared Gson instance; parse and parseJson do
 * exactly the same thing.
 */
package com.zaltetra.heartintelligencehelp.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson conversions.
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so this single static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * @return the list as JSON array text
     */
    public static String toJsonArray(List<?> list) {
        return GSON.toJson(list);
    }
}
