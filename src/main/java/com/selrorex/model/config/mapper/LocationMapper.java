package com.selrorex.model.config.mapper;

import com.selrorex.model.application.Location;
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
 * Gson adapter for Location. Besides the config, it is the only adapter of the Gsons that store the
 * selected and the default location, so it must write what it reads.
 */
public final class LocationMapper implements JsonDeserializer<Location>, JsonSerializer<Location> {

    private static final String KEY_CODE = "code";
    private static final String KEY_ADDRESS = "address";

    @Override
    public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Location location = new Location();
        // Non-object input gives a location with null code and address.
        if (json instanceof JsonObject) {
            JsonObject jsonLocation = (JsonObject) json;
            location.setCode(GsonUtils.getAsString(jsonLocation, KEY_CODE));
            location.setAddress(GsonUtils.getAsString(jsonLocation, KEY_ADDRESS));
        }
        return location;
    }

    @Override
    public JsonElement serialize(Location src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonLocation = new JsonObject();
        jsonLocation.addProperty(KEY_CODE, src.getCode());
        jsonLocation.addProperty(KEY_ADDRESS, src.getAddress());
        return jsonLocation;
    }
}
