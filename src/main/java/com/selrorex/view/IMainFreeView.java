package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

/**
 * Main view of a free user: the session countdown with its renew and remove-timer buttons, and
 * the banner slot.
 */
public interface IMainFreeView extends IMainTypeView {

    void showRemoveTimer(boolean show);

    void showTimer(boolean show);

    void onTimerTick(long millisUntilFinished);

    void showBanner(@Nullable IBannerAdView bannerAdView);
}
