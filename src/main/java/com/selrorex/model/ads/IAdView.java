package com.selrorex.model.ads;

import android.support.annotation.NonNull;

/**
 * A network ad that loads on request. destroy releases it; a destroyed view is not used again.
 */
public interface IAdView extends IAdInfo {

    void load();

    boolean isLoading();

    boolean isLoaded();

    void destroy();

    /**
     * Callbacks of one ad view, each handed the view it came from.
     */
    interface Listener<T extends IAdView> {

        void onLoaded(@NonNull T adView);

        void onError(@NonNull T adView);

        void onOpened(@NonNull T adView);

        void onClicked(@NonNull T adView);

        void onClosed(@NonNull T adView);
    }
}
