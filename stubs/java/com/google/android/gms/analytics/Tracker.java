/*
 * Stand-in for the Google Analytics SDK's Tracker (not served here): see stubs/README.md. It
 * records each hit in the log under the tag "GoogleAnalytics" and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private String clientId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new TreeMap<>(hit);
        params.put("cid", clientId);
        if (screenName != null) {
            params.put("cd", screenName);
        }
        Log.i(TAG, "send " + trackingId + " " + params);
    }
}
