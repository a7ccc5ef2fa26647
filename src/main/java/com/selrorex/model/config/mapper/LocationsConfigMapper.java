/*
 * Converts LocationsConfig, a default location and a clear hash, between JSON and objects. The
 * location is delegated to the Gson context both ways, so the registered Location adapter decides
 * its JSON shape. The hash is a plain string property.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.application.Location;
import com.selrorex.model.config.LocationsConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for LocationsConfig. The default location goes through the context to LocationMapper.
 */
public final class LocationsConfigMapper implements JsonDeserializer<LocationsConfig>, JsonSerializer<LocationsConfig> {

    private static final String KEY_DEFAULT_LOCATION = "defaultLocation";
    private static final String KEY_CLEAR_HASH = "clearHash";

    @Override
    public LocationsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LocationsConfig config = new LocationsConfig();
        // Input that is not an object returns the fresh config with its constructor values.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // Absent keys leave both null: no default location and no clear hash.
            config.setDefaultLocation(context.<Location>deserialize(jsonConfig.get(KEY_DEFAULT_LOCATION), Location.class));
            config.setClearHash(GsonUtils.getAsString(jsonConfig, KEY_CLEAR_HASH));
        }
        return config;
    }

    @Override
    public JsonElement serialize(LocationsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // Passing Location.class makes the context pick the Location adapter. A null location
        // becomes JsonNull and reads back as null.
        jsonConfig.add(KEY_DEFAULT_LOCATION, context.serialize(src.getDefaultLocation(), Location.class));
        jsonConfig.addProperty(KEY_CLEAR_HASH, src.getClearHash());
        return jsonConfig;
    }
}
