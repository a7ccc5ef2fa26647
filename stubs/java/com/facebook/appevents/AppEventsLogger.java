/*
 * Stand-in for the Facebook SDK's AppEventsLogger (not served here): see stubs/README.md. It
 * records each event in the log under the tag "AppEventsLogger" and sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";
    private static String userId;

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void setUserID(String userID) {
        userId = userID;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + applicationId + " " + userId + " " + eventName + (parameters != null ? " " + parameters : ""));
    }
}
