/*
 * Routes two broadcasts to the application object. Boot completion calls onBoot, and the Play
 * Store install-referrer broadcast passes its referrer string to onReferrer. Nothing happens when
 * the application is not an ApplicationDelegate, or when the action is any other.
 */
package com.selrorex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrorex.ApplicationDelegate;

/**
 * Hands boot completed and the store's install referrer to the application.
 */
public final class ApplicationReceiver extends BroadcastReceiver {

    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String EXTRA_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof ApplicationDelegate) {
            ApplicationDelegate delegate = (ApplicationDelegate) context.getApplicationContext();
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                delegate.onBoot();
            } else if (ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
                String referrer = intent.getStringExtra(EXTRA_REFERRER);
                // A missing or empty referrer extra is dropped rather than reported.
                if (!TextUtils.isEmpty(referrer)) {
                    delegate.onReferrer(referrer);
                }
            }
        }
    }
}
