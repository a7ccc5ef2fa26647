package com.selrorex.model.browser_popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ResponseCallback;
import com.selrorex.utils.NavigationUtils;

import java.util.concurrent.TimeUnit;

/**
 * While the config enables it, asks the user service for pages after the configured delay and
 * then once per interval, and opens each page it names in the browser. The hash of the pages
 * opened is kept and sent with the next request, so the same pages open only once.
 */
public final class BrowserPopupUseCase implements IBrowserPopupUseCase, ResponseCallback<IBrowserPopup> {

    private static final String KEY_URL_HASH = "urlHash";

    private final Context context;
    private final IBrowserPopupRemoteRepository repository;
    private final SharedPreferences storage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            repository.browserPopup(storage.getString(KEY_URL_HASH, null), BrowserPopupUseCase.this);
        }
    };

    @Nullable
    private IBrowserPopupConfig config;

    public BrowserPopupUseCase(@NonNull Context context, @NonNull IBrowserPopupRemoteRepository repository) {
        this.context = context;
        this.repository = repository;
        this.storage = context.getSharedPreferences(context.getPackageName() + "_browser_popup", Context.MODE_PRIVATE);
    }

    @Override
    public void setDomain(@Nullable String domain) {
        repository.setDomain(domain);
    }

    /**
     * Each config starts the schedule over.
     */
    @Override
    public void setConfig(@NonNull IBrowserPopupConfig config) {
        this.config = config;
        handler.removeCallbacks(request);
        if (config.isEnable()) {
            handler.postDelayed(request, TimeUnit.SECONDS.toMillis(config.getDelaySeconds()));
        }
    }

    @Override
    public void onSuccess(@NonNull IBrowserPopup browserPopup) {
        String[] urls = browserPopup.getUrls();
        if (urls != null) {
            for (String url : urls) {
                NavigationUtils.openBrowser(context, url);
            }
        }
        if (browserPopup.getUrlHash() != null) {
            storage.edit().putString(KEY_URL_HASH, browserPopup.getUrlHash()).apply();
        }
        scheduleNext();
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        scheduleNext();
    }

    private void scheduleNext() {
        if (config != null && config.isEnable() && config.getIntervalSeconds() > 0) {
            handler.removeCallbacks(request);
            handler.postDelayed(request, TimeUnit.SECONDS.toMillis(config.getIntervalSeconds()));
        }
    }
}
