/*
 * Converts OpenVPN client settings between JSON and OpenVpnClientConfig: a list of allowed
 * protocols, the chosen protocol and a user prefix. Protocols are matched by enum constant name
 * through the private deserialize helper, which the list loop and the single protocol both use.
 * Reading overlays a new config and replaces the protocol fields only when it finds something
 * usable. Writing emits every key.
 */
package com.selrorex.model.config.mapper;

import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson adapter for OpenVpnClientConfig. Protocols are written by Protocol name. A missing protocol
 * list or protocol keeps the constructor default, so neither ever becomes null.
 */
public final class OpenVpnClientConfigMapper implements JsonDeserializer<OpenVpnClientConfig>, JsonSerializer<OpenVpnClientConfig> {

    private static final String KEY_PROTOCOLS = "protocols";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_USER_PREFIX = "userPrefix";

    @Override
    public OpenVpnClientConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        OpenVpnClientConfig config = new OpenVpnClientConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            JsonElement jsonProtocols = jsonConfig.get(KEY_PROTOCOLS);
            // A missing key, or a value that is not an array, leaves the constructor's protocol
            // list in place.
            if (jsonProtocols instanceof JsonArray) {
                // Unknown names are skipped; the other protocols are still read.
                List<Protocol> protocols = new ArrayList<>();
                for (JsonElement jsonProtocol : (JsonArray) jsonProtocols) {
                    // Elements that are not primitives (objects, arrays, JSON null) are passed as
                    // null and skipped. A number becomes its string form and then fails valueOf.
                    Protocol protocol = deserialize(jsonProtocol.isJsonPrimitive() ? jsonProtocol.getAsString() : null);
                    if (protocol != null) {
                        protocols.add(protocol);
                    }
                }
                // An empty array, or one holding only unknown names, still replaces the default
                // with an empty array. For example, two entries where one name is unknown give a
                // one-element array.
                config.setProtocols(protocols.toArray(new Protocol[protocols.size()]));
            }
            // The single protocol is read on its own, apart from the list. An absent or unknown
            // name returns null here and leaves the constructor's protocol.
            Protocol protocol = deserialize(GsonUtils.getAsString(jsonConfig, KEY_PROTOCOL));
            if (protocol != null) {
                config.setProtocol(protocol);
            }
            // The prefix is read without a fallback argument.
            config.setUserPrefix(GsonUtils.getAsString(jsonConfig, KEY_USER_PREFIX));
        }
        return config;
    }

    @Override
    public JsonElement serialize(OpenVpnClientConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        JsonArray jsonProtocols = new JsonArray();
        // Each protocol is written with name(), the same string valueOf reads back.
        for (Protocol protocol : src.getProtocols()) {
            jsonProtocols.add(protocol.name());
        }
        jsonConfig.add(KEY_PROTOCOLS, jsonProtocols);
        jsonConfig.addProperty(KEY_PROTOCOL, src.getProtocol().name());
        jsonConfig.addProperty(KEY_USER_PREFIX, src.getUserPrefix());
        return jsonConfig;
    }

    /**
     * Null for a missing or unknown name.
     */
    @Nullable
    private Protocol deserialize(@Nullable String name) {
        // valueOf matches only an exact, case-sensitive constant name and throws for anything
        // else. The helper prints the stack trace and returns null.
        if (name != null) {
            try {
                return Protocol.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
