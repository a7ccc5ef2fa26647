/*
 * Tests how ConfigLocalRepository keeps a config in SharedPreferences: encrypted with Crypt under
 * the key "config", next to a "version" int and the last load time. The first test stores a fully
 * filled config as a server would send it, reads and rewrites it through separate instances, and
 * compares the decrypted JSON tree with the original, so a field that is dropped or renamed on the
 * way fails. The second test shows that a stored version differing from Config.VERSION zeroes the
 * last load time and rewrites the version, but keeps the stored config.
 */
package com.selrorex.model.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParser;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.events.InterstitialEventAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigLocalRepositoryTest {

    /** Every section filled, each value different from its default. */
    private static final String FULL_CONFIG = """
            {"domains": ["http://a.example/", "http://b.example/"],
             "userServiceDomain": "http://user.example/", "whatIsMyIpUrl": "http://ip.example/",
             "loadIntervalMillis": 120000,
             "freeLocations": [{"code": "us", "address": "us.example"}],
             "fullLocations": [{"code": "us", "address": "us.example"}, {"code": "de", "address": "de.example"}],
             "events": [{"name": "VPN_CONNECTED", "actions": [{"type": "interstitial", "showForce": true,
                 "showOnlyLoaded": true, "showBehavior": "POPUP",
                 "providers": [{"type": "AD_MOB", "unitId": "unit-e", "weight": 3}]}]}],
             "launch": {"unusedIntervalSeconds": 900, "ads": {"enable": true, "delayMillis": 100, "timeoutMillis": 3000,
                 "providers": [{"type": "AD_MOB", "unitId": "unit-l", "weight": 1}]}},
             "tracking": {"firebase": {"enabled": true},
                 "google": {"enabled": true, "analyticsId": "UA-1", "referrerAnalyticsId": "UA-2"},
                 "facebook": {"enabled": true, "applicationId": "fb-1"}},
             "ads": {"networks": {"AD_MOB": {"appId": "app-1"}},
                 "banner": {"providers": [{"type": "AD_MOB", "unitId": "unit-b", "weight": 2}]},
                 "disconnectBanner": {"providers": [{"type": "AD_MOB", "unitId": "unit-d", "weight": 5}]},
                 "interstitial": {"preload": true, "timeoutMillis": 5000, "minIntervalMillis": 60000,
                     "providers": [{"type": "AD_MOB", "unitId": "unit-i", "weight": 4}]}},
             "browserPopup": {"enable": true, "delaySeconds": 10, "intervalSeconds": 20},
             "protocols": {"vpnClientTypes": ["OPEN_VPN", "IPSEC"], "vpnClientType": "IPSEC",
                 "openVpn": {"protocols": ["TCP"], "protocol": "TCP", "userPrefix": "ovpn-"},
                 "ipsec": {"profileId": "profile", "certificateUrl": "http://cert.example/ca.pem",
                     "userPrefix": "ipsec-", "splitTunneling": true},
                 "dnsUrl": "http://dns.example/resolve"},
             "timer": {"enabled": true, "durationMillis": 1800000, "warningMillis": 60000,
                 "resetIntervalMillis": 600000, "resetMaxCount": 3, "removeTimerFlow": "PURCHASE"},
             "purchases": {"premiumIds": ["premium-1", "premium-2"], "removeTimerIds": ["remove-1"],
                 "activePremiumMonthlyId": "monthly", "activePremiumYearlyId": "yearly", "activePremiumTrialId": "trial"},
             "preferences": {"oneClickConnect": true, "connectOnBoot": false,
                 "vibration": {"enabled": true, "duration": 500}, "disconnectAlert": {"enable": true},
                 "locations": {"defaultLocation": {"code": "de", "address": "de.example"}, "clearHash": "hash-1"}},
             "wifiAlert": {"enable": true, "title": "Title", "message": "Message",
                 "unusedIntervalSeconds": 100, "intervalSeconds": 200},
             "connectedTimer": {"enable": true, "delaySeconds": 30, "periodSeconds": 90}}
            """;

    private final Crypt crypt = new Crypt();
    private final SharedPreferences storage =
            RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);

    @Test
    public void fullConfigSurvivesStorageEncrypted() {
        // Parsed as a config server sends it, then stored and read back by a new repository.
        storage.edit().putString("config", crypt.encrypt(FULL_CONFIG)).apply();
        // Each step uses a new repository, so every value read has to come from storage and not
        // from an instance's memory.
        Config config = new ConfigLocalRepository(crypt, storage).getConfig();
        new ConfigLocalRepository(crypt, storage).setConfig(config);

        String stored = storage.getString("config", null);
        // A key name readable in the stored string would mean setConfig wrote plain JSON.
        assertFalse("stored as plain JSON", stored.contains("userServiceDomain"));
        // Parsed trees compare by content, so key order and spacing may differ; a missing key or a
        // changed value still fails.
        assertEquals("every key and value written back",
                new JsonParser().parse(FULL_CONFIG), new JsonParser().parse(crypt.decrypt(stored)));

        Config read = new ConfigLocalRepository(crypt, storage).getConfig();
        // The "interstitial" action type must still come back as the InterstitialEventAction
        // subclass after the round trip.
        assertTrue(read.getEvents()[0].getActions()[0] instanceof InterstitialEventAction);
        assertEquals("de", read.getPreferencesConfig().getLocationsConfig().getDefaultLocation().getCode());
    }

    @Test
    public void otherStoredVersionZeroesLastLoadTime() {
        ConfigLocalRepository repository = new ConfigLocalRepository(crypt, storage);
        Config config = new Config();
        config.setDomains(new String[]{"http://a.example/"});
        repository.setConfig(config);
        // A repository of the same version keeps the 5000 ms.
        repository.setLastLoadTimeMillis(5000L);
        assertEquals("same version keeps the time", 5000L,
                new ConfigLocalRepository(crypt, storage).getLastLoadTimeMillis());

        // With a stored version one below Config.VERSION, the next constructor treats the stored
        // load time as stale and resets it to 0.
        storage.edit().putInt("version", Config.VERSION - 1).apply();
        repository = new ConfigLocalRepository(crypt, storage);
        assertEquals(0L, repository.getLastLoadTimeMillis());
        // The current version is written back, so the reset happens once and not on every start.
        assertEquals(Config.VERSION, storage.getInt("version", -1));
        assertArrayEquals("the stored config stays", config.getDomains(), repository.getConfig().getDomains());
    }
}
