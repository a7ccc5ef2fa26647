package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

/**
 * Main view of a trial user: the session time and the banner slot.
 */
public interface IMainTrialView extends IMainTypeView {

    void showTimer(boolean show);

    void onTimerTick(long millisUntilFinished);

    void showBanner(@Nullable IBannerAdView bannerAdView);
}
