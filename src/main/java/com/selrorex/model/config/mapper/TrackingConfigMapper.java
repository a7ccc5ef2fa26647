/*
 * Converts the tracking section between JSON and TrackingConfig, covering three trackers under
 * "firebase", "google" and "facebook". On read, each tracker is built by hand from its nested
 * object. On write, each goes through an overloaded private serialize, and all three share the
 * "enabled" key. Only a nested JSON object replaces a tracker; any other value leaves the
 * constructor's tracker untouched. A null tracker is written as JsonNull, so reading that output
 * back gives the constructor's tracker rather than null.
 */
package com.selrorex.model.config.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;
import com.selrorex.model.config.TrackingConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for TrackingConfig. The three tracker configs have no adapters of their own and are
 * read and written here. A tracker whose object is missing keeps the constructor default, which is
 * disabled; a present object with missing keys is disabled with null ids.
 */
public final class TrackingConfigMapper implements JsonDeserializer<TrackingConfig>, JsonSerializer<TrackingConfig> {

    private static final String KEY_FIREBASE = "firebase";
    private static final String KEY_GOOGLE = "google";
    private static final String KEY_FACEBOOK = "facebook";

    /**
     * Keys inside each tracker's object. "enabled" is shared by all three, and each id key belongs
     * to one tracker.
     */
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ANALYTICS_ID = "analyticsId";
    private static final String KEY_REFERRER_ANALYTICS_ID = "referrerAnalyticsId";
    private static final String KEY_APPLICATION_ID = "applicationId";

    @Override
    public TrackingConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TrackingConfig config = new TrackingConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;

            JsonElement jsonFirebase = jsonConfig.get(KEY_FIREBASE);
            // A null, a string or an array under "firebase" fails this check, so no FirebaseConfig
            // is built and the constructor's tracker stays.
            if (jsonFirebase instanceof JsonObject) {
                FirebaseConfig firebaseConfig = new FirebaseConfig();
                // This is the two-argument getAsBoolean, with no fallback. The value a new
                // FirebaseConfig starts with is not passed in, unlike in the other mappers.
                firebaseConfig.setEnabled(GsonUtils.getAsBoolean((JsonObject) jsonFirebase, KEY_ENABLED));
                config.setFirebaseConfig(firebaseConfig);
            }

            JsonElement jsonGoogle = jsonConfig.get(KEY_GOOGLE);
            if (jsonGoogle instanceof JsonObject) {
                GoogleConfig googleConfig = new GoogleConfig();
                googleConfig.setEnabled(GsonUtils.getAsBoolean((JsonObject) jsonGoogle, KEY_ENABLED));
                // Both Google ids are read from the same nested object as its flag, each
                // independently of the others.
                googleConfig.setAnalyticsId(GsonUtils.getAsString((JsonObject) jsonGoogle, KEY_ANALYTICS_ID));
                googleConfig.setReferrerAnalyticsId(GsonUtils.getAsString((JsonObject) jsonGoogle, KEY_REFERRER_ANALYTICS_ID));
                config.setGoogleConfig(googleConfig);
            }

            JsonElement jsonFacebook = jsonConfig.get(KEY_FACEBOOK);
            if (jsonFacebook instanceof JsonObject) {
                FacebookConfig facebookConfig = new FacebookConfig();
                // Facebook carries only a flag and an application id.
                facebookConfig.setEnabled(GsonUtils.getAsBoolean((JsonObject) jsonFacebook, KEY_ENABLED));
                facebookConfig.setApplicationId(GsonUtils.getAsString((JsonObject) jsonFacebook, KEY_APPLICATION_ID));
                config.setFacebookConfig(facebookConfig);
            }
        }
        return config;
    }

    @Override
    public JsonElement serialize(TrackingConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // Each tracker goes through the overload picked by its static type rather than through the
        // context, so no Gson adapter for the three tracker classes is involved.
        jsonConfig.add(KEY_FIREBASE, serialize(src.getFirebaseConfig()));
        jsonConfig.add(KEY_GOOGLE, serialize(src.getGoogleConfig()));
        jsonConfig.add(KEY_FACEBOOK, serialize(src.getFacebookConfig()));
        return jsonConfig;
    }

    @NonNull
    private JsonElement serialize(@Nullable FirebaseConfig config) {
        // Returning JsonNull keeps the @NonNull contract. On read, JsonNull fails the JsonObject
        // test, so the tracker falls back to the constructor default.
        if (config == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject jsonFirebase = new JsonObject();
        jsonFirebase.addProperty(KEY_ENABLED, config.isEnabled());
        return jsonFirebase;
    }

    @NonNull
    private JsonElement serialize(@Nullable GoogleConfig config) {
        if (config == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject jsonGoogle = new JsonObject();
        jsonGoogle.addProperty(KEY_ENABLED, config.isEnabled());
        // Null ids are added as JSON null rather than dropped, so the key is still present in the
        // output.
        jsonGoogle.addProperty(KEY_ANALYTICS_ID, config.getAnalyticsId());
        jsonGoogle.addProperty(KEY_REFERRER_ANALYTICS_ID, config.getReferrerAnalyticsId());
        return jsonGoogle;
    }

    @NonNull
    private JsonElement serialize(@Nullable FacebookConfig config) {
        if (config == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject jsonFacebook = new JsonObject();
        jsonFacebook.addProperty(KEY_ENABLED, config.isEnabled());
        // A null application id is likewise added as JSON null.
        jsonFacebook.addProperty(KEY_APPLICATION_ID, config.getApplicationId());
        return jsonFacebook;
    }
}
