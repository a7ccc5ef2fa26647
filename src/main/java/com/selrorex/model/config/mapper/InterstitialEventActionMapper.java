/*
 * Converts interstitial event actions to and from JSON objects for Gson. Reading fills two flags,
 * a show behavior and a provider array on a fresh action, and leaves the action at its defaults
 * when the input is not an object. Writing emits the type and all four fields. Show behavior names
 * pass through a private helper that falls back to FOREGROUND.
 */
package com.selrorex.model.config.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class InterstitialEventActionMapper implements IEventActionMapper<InterstitialEventAction> {

    private static final String KEY_SHOW_FORCE = "showForce";
    private static final String KEY_SHOW_ONLY_LOADED = "showOnlyLoaded";
    private static final String KEY_SHOW_BEHAVIOR = "showBehavior";
    private static final String KEY_PROVIDERS = "providers";

    @Override
    public InterstitialEventAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        InterstitialEventAction action = new InterstitialEventAction();
        // Non-object input (JSON null, primitive, array) returns an action whose flags are false
        // and whose behavior and providers stay null.
        if (json instanceof JsonObject) {
            JsonObject jsonAction = (JsonObject) json;
            action.setShowForce(GsonUtils.getAsBoolean(jsonAction, KEY_SHOW_FORCE, false));
            action.setShowOnlyLoaded(GsonUtils.getAsBoolean(jsonAction, KEY_SHOW_ONLY_LOADED, false));
            action.setShowBehavior(deserialize(GsonUtils.getAsString(jsonAction, KEY_SHOW_BEHAVIOR, null)));
            action.setProviders(context.deserialize(jsonAction.get(KEY_PROVIDERS), AdProvider[].class));
        }
        return action;
    }

    @Override
    public JsonElement serialize(InterstitialEventAction src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonAction = new JsonObject();
        // KEY_TYPE is not declared in this class, so it comes through the implemented mapper
        // interface. Writing it lets a reader tell action kinds apart.
        jsonAction.addProperty(KEY_TYPE, src.getType());
        jsonAction.addProperty(KEY_SHOW_FORCE, src.isShowForce());
        jsonAction.addProperty(KEY_SHOW_ONLY_LOADED, src.isShowOnlyLoaded());
        // This expects a non-null behavior. Actions read from an object always have one, because
        // the helper never returns null.
        jsonAction.addProperty(KEY_SHOW_BEHAVIOR, src.getShowBehavior().name());
        jsonAction.add(KEY_PROVIDERS, context.serialize(src.getProviders(), AdProvider[].class));
        return jsonAction;
    }

    @NonNull
    private InterstitialEventAction.ShowBehavior deserialize(@Nullable String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return InterstitialEventAction.ShowBehavior.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return InterstitialEventAction.ShowBehavior.FOREGROUND;
    }
}
