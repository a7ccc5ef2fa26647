package com.selrorex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.ViewRouter;

/**
 * Receives application-level events, one method for each kind.
 */
public interface ApplicationDelegate {

    void onActiveViewRouter(@Nullable ViewRouter viewRouter);

    void onAppLaunched();

    void onBoot();

    void onReferrer(@NonNull String referrer);

    void onWifiConnected();
}
