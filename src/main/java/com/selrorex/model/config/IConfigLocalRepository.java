package com.selrorex.model.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Stored copy of the config and the time it was last loaded from a server.
 */
public interface IConfigLocalRepository {

    /**
     * Null when nothing was stored yet.
     */
    @Nullable
    Config getConfig();

    void setConfig(@NonNull Config config);

    /**
     * 0 when never loaded, or after a failed load or a config version change.
     */
    long getLastLoadTimeMillis();

    void setLastLoadTimeMillis(long lastLoadTimeMillis);
}
