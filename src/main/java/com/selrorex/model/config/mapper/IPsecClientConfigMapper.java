/*
 * Converts IPsec client settings between JSON and IPsecClientConfig: three strings (profile id,
 * certificate URL and user prefix) and a split tunneling flag. deserialize overlays the keys it
 * finds onto a new config. serialize writes all four keys back under the same names.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.client.IPsecClientConfig;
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
 * Gson adapter for IPsecClientConfig. Missing keys give null strings and split tunneling off.
 */
public final class IPsecClientConfigMapper implements JsonDeserializer<IPsecClientConfig>, JsonSerializer<IPsecClientConfig> {

    private static final String KEY_PROFILE_ID = "profileId";
    private static final String KEY_CERTIFICATE_URL = "certificateUrl";
    private static final String KEY_USER_PREFIX = "userPrefix";
    private static final String KEY_SPLIT_TUNNELING = "splitTunneling";

    @Override
    public IPsecClientConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        IPsecClientConfig config = new IPsecClientConfig();
        // Input that is not an object, JsonNull included, returns the new config with no setter
        // called.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            // The three string fields are read without a fallback argument. Only the flag below
            // falls back to the constructor value.
            config.setProfileId(GsonUtils.getAsString(jsonConfig, KEY_PROFILE_ID));
            config.setCertificateUrl(GsonUtils.getAsString(jsonConfig, KEY_CERTIFICATE_URL));
            config.setUserPrefix(GsonUtils.getAsString(jsonConfig, KEY_USER_PREFIX));
            config.setSplitTunneling(GsonUtils.getAsBoolean(jsonConfig, KEY_SPLIT_TUNNELING, config.isSplitTunneling()));
        }
        return config;
    }

    @Override
    public JsonElement serialize(IPsecClientConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        // addProperty stores a null string as a JSON null, so a missing id is written out as null
        // rather than dropped.
        jsonConfig.addProperty(KEY_PROFILE_ID, src.getProfileId());
        jsonConfig.addProperty(KEY_CERTIFICATE_URL, src.getCertificateUrl());
        jsonConfig.addProperty(KEY_USER_PREFIX, src.getUserPrefix());
        jsonConfig.addProperty(KEY_SPLIT_TUNNELING, src.isSplitTunneling());
        return jsonConfig;
    }
}
