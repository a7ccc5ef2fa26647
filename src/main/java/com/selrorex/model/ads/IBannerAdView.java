package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A banner: the screen adds banner() to its layout. A null listener stops the callbacks.
 */
public interface IBannerAdView extends IAdView {

    @NonNull
    View banner();

    void setListener(@Nullable Listener listener);

    interface Listener extends IAdView.Listener<IBannerAdView> {
    }
}
