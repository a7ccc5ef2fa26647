/*
 * Gson adapter that turns AdsConfig into a JSON object and back, under the keys networks, banner,
 * disconnectBanner and interstitial. The three ad slots are handed to the Gson context as BannerAd
 * or InterstitialAd, while the networks map goes through the private overloads, which key each
 * network by its AdNetwork.Type constant name. Only AD_MOB networks are read or written; entries
 * of other types are dropped in both directions.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdMobNetwork;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.ads.InterstitialAd;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class AdsConfigMapper implements JsonDeserializer<AdsConfig>, JsonSerializer<AdsConfig> {

    private static final String KEY_INTERSTITIAL = "interstitial";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_DISCONNECT_BANNER = "disconnectBanner";
    private static final String KEY_NETWORKS = "networks";

    @Override
    public AdsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AdsConfig config = new AdsConfig();
        // Anything but a JSON object yields a fresh AdsConfig with none of its fields set here; an
        // absent key hands null to the context.
        if (json instanceof JsonObject) {
            JsonObject jsonConfig = (JsonObject) json;
            config.setNetworks(deserialize(jsonConfig.get(KEY_NETWORKS), context));
            config.setBannerAd(context.deserialize(jsonConfig.get(KEY_BANNER), BannerAd.class));
            config.setDisconnectBannerAd(context.deserialize(jsonConfig.get(KEY_DISCONNECT_BANNER), BannerAd.class));
            config.setInterstitialAd(context.deserialize(jsonConfig.get(KEY_INTERSTITIAL), InterstitialAd.class));
        }

        return config;
    }

    @Override
    public JsonElement serialize(AdsConfig src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonConfig = new JsonObject();
        jsonConfig.add(KEY_NETWORKS, serialize(src.getNetworks(), context));
        jsonConfig.add(KEY_BANNER, context.serialize(src.getBannerAd(), BannerAd.class));
        jsonConfig.add(KEY_DISCONNECT_BANNER, context.serialize(src.getDisconnectBannerAd(), BannerAd.class));
        jsonConfig.add(KEY_INTERSTITIAL, context.serialize(src.getInterstitialAd(), InterstitialAd.class));
        return jsonConfig;
    }

    private Map<AdNetwork.Type, AdNetwork> deserialize(JsonElement json, JsonDeserializationContext context) throws JsonParseException {
        Map<AdNetwork.Type, AdNetwork> networks = new HashMap<>();
        if (json instanceof JsonObject) {
            JsonObject jsonNetworks = (JsonObject) json;
            for (Map.Entry<String, JsonElement> entry : jsonNetworks.entrySet()) {
                try {
                    // valueOf needs the exact constant name, so a key matching no constant throws
                    // IllegalArgumentException, which is caught so that entry alone is skipped; an
                    // object holding AD_MOB plus such a key gives a map with the single AD_MOB
                    // entry.
                    AdNetwork.Type type = AdNetwork.Type.valueOf(entry.getKey());
                    // Types other than AD_MOB fall through the switch and are not stored, even
                    // though their names parse.
                    switch (type) {
                        case AD_MOB:
                            networks.put(type, context.<AdMobNetwork>deserialize(entry.getValue(), AdMobNetwork.class));
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return networks;
    }

    @SuppressWarnings("SameReturnValue")
    private JsonElement serialize(Map<AdNetwork.Type, AdNetwork> networks, JsonSerializationContext context) throws JsonParseException {
        JsonObject jsonNetworks = new JsonObject();
        // A null map becomes an empty object, so the networks key is always present in the output.
        if (networks == null) {
            return jsonNetworks;
        }

        for (Map.Entry<AdNetwork.Type, AdNetwork> entry : networks.entrySet()) {
            switch (entry.getKey()) {
                case AD_MOB:
                    // Writing the enum name keeps the output readable by the valueOf lookup in
                    // deserialize.
                    jsonNetworks.add(entry.getKey().name(), context.serialize(entry.getValue(), AdMobNetwork.class));
                    break;
            }
        }

        return jsonNetworks;
    }
}
