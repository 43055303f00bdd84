/*
 * Static wrappers around one shared Gson instance for turning objects into JSON and back.
 */
package com.xm.smallprograminterface.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtils {
    //解释json用的工具类
    private static Gson mGson = new Gson();

    public JsonUtils() {
    }

    public static <T> String serialize(T src) {
        return mGson.toJson(src);
    }

    /**
     * Gson throws JsonSyntaxException when the input is malformed.
     */
    public static <T> T deserialize(String json, Class<T> type) throws JsonSyntaxException {
        return mGson.fromJson(json, type);
    }

    public static <T> T deserialize(JsonObject json, Class<T> type) throws JsonSyntaxException {
        return mGson.fromJson(json, type);
    }

    public static <T> T deserialize(String json, Type type) throws JsonSyntaxException {
        return mGson.fromJson(json, type);
    }

    /**
     * Builds a generic target type; for example, type(List.class, String.class) stands for
     * List<String> and can be passed to deserialize(String, Type). The null owner fits top-level
     * classes.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
