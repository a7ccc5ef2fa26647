/*
 * Static Gson readers that put a caller's default in place of a member that is absent, JSON null,
 * an object or an array. Every reader applies the same present-and-primitive check before
 * converting the value.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads of JSON members. An absent, null or non-primitive member gives the default;
 * the two-argument forms default to null, 0 and false.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    @Nullable
    public static String getAsString(@NonNull JsonObject json, @NonNull String memberName) {
        return getAsString(json, memberName, null);
    }

    @Nullable
    public static String getAsString(@NonNull JsonObject json, @NonNull String memberName, @Nullable String defaultValue) {
        JsonElement element = json.get(memberName);
        // Any primitive comes back as its text, e.g. the number 5 gives "5" and true gives "true".
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    public static long getAsLong(@NonNull JsonObject json, @NonNull String memberName) {
        return getAsLong(json, memberName, 0L);
    }

    public static long getAsLong(@NonNull JsonObject json, @NonNull String memberName, long defaultValue) {
        JsonElement element = json.get(memberName);
        // The check does not rule out non-numeric primitives; a string such as "abc" still reaches
        // getAsLong, which throws NumberFormatException.
        return element != null && element.isJsonPrimitive() ? element.getAsLong() : defaultValue;
    }

    /**
     * Unlike the string, long and boolean readers, int has no two-argument form, so callers always
     * pass the default.
     */
    public static int getAsInt(@NonNull JsonObject json, @NonNull String memberName, int defaultValue) {
        JsonElement element = json.get(memberName);
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
    }

    public static boolean getAsBoolean(@NonNull JsonObject json, @NonNull String memberName) {
        return getAsBoolean(json, memberName, false);
    }

    public static boolean getAsBoolean(@NonNull JsonObject json, @NonNull String memberName, boolean defaultValue) {
        JsonElement element = json.get(memberName);
        // A string primitive other than "true" in any letter case reads as false, not as the
        // default.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : defaultValue;
    }
}
