/*
 * Stand-in for the ad SDK's MobileAds (the real SDK is not served here): see stubs/README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "initialize " + applicationId);
    }

    /**
     * The app id of the last initialize, or null before it.
     */
    public static String getAppId() {
        return appId;
    }
}
