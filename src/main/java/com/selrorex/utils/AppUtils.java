/*
 * Static helpers for the device identifier and for a block of text describing the OS, device, app,
 * version and device id; the private constructor keeps the class from being instantiated.
 */
package com.selrorex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

public final class AppUtils {

    /**
     * Five %s slots, filled in the order os, device, app, version, device id.
     */
    private static final String FORMAT_APP_INFO = "os: %s\ndevice: %s\napp: %s\nversion: %s\ndevice id: %s";

    private AppUtils() {
    }

    /**
     * The device's ANDROID_ID, or "unknown" where the system gives none.
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(deviceId) ? "unknown" : deviceId;
    }

    /**
     * One "name: value" line each, for support requests.
     */
    @NonNull
    public static String getAppInfo(String os, String device, String app, String version, String deviceId) {
        // Locale.ENGLISH keeps the output the same on every device locale; a null argument prints
        // as the text null.
        return String.format(Locale.ENGLISH, FORMAT_APP_INFO, os, device, app, version, deviceId);
    }
}
