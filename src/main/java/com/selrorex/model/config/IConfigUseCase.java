/*
 * Contract for reading, replacing and remotely loading the app config, with observers told of each
 * config set.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.arch.IObservable;

public interface IConfigUseCase extends IObservable<IConfigUseCase.Observer> {

    @NonNull
    Config getConfig();

    void setConfig(@NonNull Config config);

    boolean loadConfig(boolean force);

    interface Observer {
        void onConfigLoaded(@NonNull Config config);
    }
}
