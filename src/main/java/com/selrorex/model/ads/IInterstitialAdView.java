package com.selrorex.model.ads;

import android.support.annotation.Nullable;

/**
 * A full-screen ad, shown with show() once loaded. A null listener stops the callbacks.
 */
public interface IInterstitialAdView extends IAdView {

    void show();

    @Nullable
    Listener getListener();

    void setListener(@Nullable Listener listener);

    interface Listener extends IAdView.Listener<IInterstitialAdView> {
    }
}
