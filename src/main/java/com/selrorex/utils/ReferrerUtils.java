package com.selrorex.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The share link carries this device's id, encrypted, as the Play install referrer; the app
 * installed from it receives that referrer and reports the decrypted id.
 */
public final class ReferrerUtils {

    private static final String FORMAT_GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=%s&referrer=%s";

    private ReferrerUtils() {
    }

    @NonNull
    public static String getGooglePlayAppUrl(@NonNull Context context, @NonNull ICrypt crypt, @NonNull String deviceId) {
        try {
            return String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_URL, context.getPackageName(),
                    URLEncoder.encode(crypt.encrypt(deviceId), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The referring device id, or null when the referrer is not one of this app's share links
     * (for example a campaign referrer from the store).
     */
    @Nullable
    public static String decryptReferrer(@NonNull ICrypt crypt, @NonNull String referrer) {
        return crypt.decrypt(referrer);
    }
}
