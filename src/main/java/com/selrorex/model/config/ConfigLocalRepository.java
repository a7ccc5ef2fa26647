/*
 * Caches the Config in SharedPreferences as encrypted JSON, together with the last load time and a
 * format version. On first use the constructor writes the current Config.VERSION. On a mismatch it
 * updates the version and zeroes the last-load time, leaving the cached config string in place.
 */
package com.selrorex.model.config;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;

public final class ConfigLocalRepository extends ConfigRepository implements IConfigLocalRepository {

    private static final String KEY_VERSION = "version";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_LOAD_TIME = "lastLoadTime";

    private final SharedPreferences storage;

    public ConfigLocalRepository(@NonNull ICrypt crypt, @NonNull SharedPreferences storage) {
        super(crypt);
        this.storage = storage;
        if (storage.contains(KEY_VERSION)) {
            if (storage.getInt(KEY_VERSION, Config.VERSION) != Config.VERSION) {
                // reset cache
                storage.edit()
                        .putInt(KEY_VERSION, Config.VERSION)
                        .putLong(KEY_LAST_LOAD_TIME, 0L)
                        .apply();
            }
        } else {
            storage.edit()
                    .putInt(KEY_VERSION, Config.VERSION)
                    .apply();
        }
    }

    @Override
    public final Config getConfig() {
        // Reads, decrypts and parses in one step; when nothing was saved, the key's null default
        // goes straight to decrypt.
        return gson.fromJson(crypt.decrypt(storage.getString(KEY_CONFIG, null)), Config.class);
    }

    @Override
    public final void setConfig(@NonNull Config config) {
        // apply() writes to disk asynchronously, but later reads through the same
        // SharedPreferences already see the new value.
        storage.edit().putString(KEY_CONFIG, crypt.encrypt(gson.toJson(config, Config.class))).apply();
    }

    @Override
    public final long getLastLoadTimeMillis() {
        return storage.getLong(KEY_LAST_LOAD_TIME, 0L);
    }

    @Override
    public final void setLastLoadTimeMillis(long lastLoadTimeMillis) {
        storage.edit().putLong(KEY_LAST_LOAD_TIME, lastLoadTimeMillis).apply();
    }
}
