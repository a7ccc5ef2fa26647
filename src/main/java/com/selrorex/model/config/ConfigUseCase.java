/*
 * Holds the app's current Config, starting from a built-in default overlaid by a persisted copy,
 * and refreshes it from a remote repository at most once per load interval unless forced. A
 * successful fetch is merged over the default, saved through the local repository and pushed to
 * every registered observer by setInternalConfig, which setConfig also uses. The last-load
 * timestamp is kept both in memory and in the local repository, and the constructor reads it back,
 * so the throttle carries over to a new instance.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrorex.arch.Observable;
import com.selrorex.model.ResponseCallback;

import java.util.Random;

public final class ConfigUseCase extends Observable<IConfigUseCase.Observer> implements IConfigUseCase {

    /**
     * Fallback values: merge copies its fields into any loaded config that lacks them, and
     * getConfig returns it if config is ever null.
     */
    private final Config defaultConfig;

    private Config config;

    private IConfigLocalRepository localRepository;
    private IConfigRemoteRepository remoteRepository;

    private long lastLoadTimeMillis;

    public ConfigUseCase(@NonNull Config config, @NonNull IConfigLocalRepository localRepository, @NonNull IConfigRemoteRepository remoteRepository) {
        this.defaultConfig = config;
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;

        Config localConfig = localRepository.getConfig();
        // The persisted config wins where it has values; merge fills its gaps from the default and
        // returns the persisted object itself.
        this.config = localConfig != null ? merge(localConfig, config) : config;

        this.lastLoadTimeMillis = localRepository.getLastLoadTimeMillis();
    }

    @Override
    @NonNull
    public final Config getConfig() {
        return config != null ? config : defaultConfig;
    }

    @Override
    public void setConfig(@NonNull Config config) {
        setInternalConfig(config);
    }

    @Override
    public final boolean loadConfig(boolean force) {
        boolean loading = false;
        long currentTimeMillis = System.currentTimeMillis();

        // Throttle check. Example: interval 3,600,000 ms, last load at 1,000,000 and now 2,000,000
        // gives 1,000,000 < interval, so nothing is fetched and false is returned unless force is
        // set.
        if (force || currentTimeMillis - lastLoadTimeMillis >= getConfig().getLoadIntervalMillis()) {
            // Stamped before the request so calls made while it is in flight are throttled too; it
            // also advances when there are no domains, which delays the next attempt by a full
            // interval.
            lastLoadTimeMillis = currentTimeMillis;

            String[] domains = getConfig().getDomains();
            if (domains != null && domains.length != 0) {
                loading = true;
                String randomDomain = domains[new Random().nextInt(domains.length)];
                remoteRepository.getConfig(randomDomain, new ResponseCallback<Config>() {

                    @Override
                    public void onSuccess(@NonNull Config config) {
                        localRepository.setLastLoadTimeMillis(lastLoadTimeMillis);
                        setInternalConfig(merge(config, defaultConfig));
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Zero makes the next interval check pass, so the following loadConfig
                        // call retries at once.
                        lastLoadTimeMillis = 0;
                        localRepository.setLastLoadTimeMillis(lastLoadTimeMillis);
                        throwable.printStackTrace();
                    }
                });
            }
        }

        return loading;
    }

    private void setInternalConfig(@NonNull Config config) {
        this.config = config;
        localRepository.setConfig(config);
        for (Observer observer : this) {
            observer.onConfigLoaded(config);
        }
    }

    @NonNull
    private Config merge(@NonNull Config from, @NonNull Config to) {
        // Fills each null or empty field of from with the value in to and returns from, which is
        // changed in place; loadIntervalMillis and any field not checked here keep whatever from
        // holds.
        if (from.getDomains() == null || from.getDomains().length == 0) {
            from.setDomains(to.getDomains());
        }

        if (TextUtils.isEmpty(from.getUserServiceDomain())) {
            from.setUserServiceDomain(to.getUserServiceDomain());
        }

        if (TextUtils.isEmpty(from.getWhatIsMyIpUrl())) {
            from.setWhatIsMyIpUrl(to.getWhatIsMyIpUrl());
        }

        if (from.getLaunchConfig() == null) {
            from.setLaunchConfig(to.getLaunchConfig());
        }

        if (from.getAdsConfig() == null) {
            from.setAdsConfig(to.getAdsConfig());
        }

        if (from.getTimerConfig() == null) {
            from.setTimerConfig(to.getTimerConfig());
        }

        if (from.getPreferencesConfig() == null) {
            from.setPreferencesConfig(to.getPreferencesConfig());
        } else if (from.getPreferencesConfig().getLocationsConfig() == null) {
            from.getPreferencesConfig().setLocationsConfig(to.getPreferencesConfig().getLocationsConfig());
        }

        if (from.getWifiAlertConfig() == null) {
            from.setWifiAlertConfig(to.getWifiAlertConfig());
        }

        if (from.getConnectedTimerConfig() == null) {
            from.setConnectedTimerConfig(to.getConnectedTimerConfig());
        }

        return from;
    }
}
