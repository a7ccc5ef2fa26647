package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

/**
 * Fetches the config from one config server. The callback gets the parsed config or the error.
 */
public interface IConfigRemoteRepository {

    void getConfig(@NonNull String baseUrl, @NonNull ResponseCallback<Config> callback);
}
