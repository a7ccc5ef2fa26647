package com.selrorex.model.config.mapper;

import android.support.annotation.Nullable;

import com.selrorex.model.client.IIPsecClientConfig;
import com.selrorex.model.client.IOpenVpnClientConfig;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientsConfig;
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
 * Gson adapter for VpnClientsConfig, the "protocols" section of the config. Client types are
 * written by VpnClientType name. The nested configs go through the context with their concrete
 * classes, since Gson cannot build the interfaces the holder declares. Anything missing keeps the
 * constructor default, so the app never meets a null list or nested config.
 */
public final class VpnClientsConfigMapper implements JsonDeserializer<VpnClientsConfig>, JsonSerializer<VpnClientsConfig> {

    private static final String KEY_VPN_CLIENT_TYPES = "vpnClientTypes";
    private static final String KEY_VPN_CLIENT_TYPE = "vpnClientType";
    private static final String KEY_OPEN_VPN = "openVpn";
    private static final String KEY_IPSEC = "ipsec";
    private static final String KEY_DNS_URL = "dnsUrl";

    @Override
    public VpnClientsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        VpnClientsConfig config = new VpnClientsConfig();
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            JsonElement jsonTypes = jsonConfig.get(KEY_VPN_CLIENT_TYPES);
            if (jsonTypes instanceof JsonArray) {
                // Unknown names, e.g. a client type of a newer app version, are skipped.
                List<VpnClientType> types = new ArrayList<>();
                for (JsonElement jsonType : (JsonArray) jsonTypes) {
                    VpnClientType type = deserialize(jsonType.isJsonPrimitive() ? jsonType.getAsString() : null);
                    if (type != null) {
                        types.add(type);
                    }
                }
                config.setVpnClientTypes(types.toArray(new VpnClientType[types.size()]));
            }
            VpnClientType type = deserialize(GsonUtils.getAsString(jsonConfig, KEY_VPN_CLIENT_TYPE));
            if (type != null) {
                config.setVpnClientType(type);
            }
            IOpenVpnClientConfig openVpnClientConfig = context.deserialize(jsonConfig.get(KEY_OPEN_VPN), OpenVpnClientConfig.class);
            if (openVpnClientConfig != null) {
                config.setOpenVpnClientConfig(openVpnClientConfig);
            }
            IIPsecClientConfig iPsecClientConfig = context.deserialize(jsonConfig.get(KEY_IPSEC), IPsecClientConfig.class);
            if (iPsecClientConfig != null) {
                config.setIPsecClientConfig(iPsecClientConfig);
            }
            config.setDnsUrl(GsonUtils.getAsString(jsonConfig, KEY_DNS_URL));
        }
        return config;
    }

    @Override
    public JsonElement serialize(VpnClientsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        JsonArray jsonTypes = new JsonArray();
        for (VpnClientType type : src.getVpnClientTypes()) {
            jsonTypes.add(type.name());
        }
        jsonConfig.add(KEY_VPN_CLIENT_TYPES, jsonTypes);
        jsonConfig.addProperty(KEY_VPN_CLIENT_TYPE, src.getVpnClientType().name());
        // The holder only ever gets the concrete classes, from its constructor or from this mapper.
        jsonConfig.add(KEY_OPEN_VPN, context.serialize(src.getOpenVpnClientConfig(), OpenVpnClientConfig.class));
        jsonConfig.add(KEY_IPSEC, context.serialize(src.getIPsecClientConfig(), IPsecClientConfig.class));
        jsonConfig.addProperty(KEY_DNS_URL, src.getDnsUrl());
        return jsonConfig;
    }

    /**
     * Null for a missing or unknown name.
     */
    @Nullable
    private VpnClientType deserialize(@Nullable String name) {
        if (name != null) {
            try {
                return VpnClientType.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
