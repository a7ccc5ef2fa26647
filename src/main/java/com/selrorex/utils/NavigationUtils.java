/*
 * Static helpers that start other apps through intents and build a URL. They open the app's store
 * page or any link in a browser, share text through a chooser, and build an IP-lookup URL whose
 * query is encrypted with an ICrypt. Browser and share launches add FLAG_ACTIVITY_NEW_TASK, so a
 * non-activity Context can be passed.
 */
package com.selrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.VpnState;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.application.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class NavigationUtils {

    private static final String FORMAT_GOOGLE_PLAY_APP_DETAILS_URL = "https://play.google.com/store/apps/details?id=%s";

    /**
     * Plain-text query that getWhatIsMyIpUrl encrypts. Locale.ENGLISH keeps the %d timestamp in
     * ASCII digits.
     */
    private static final String FORMAT_WHAT_IS_MY_IP_QUERY = "ip=%s&code=%s&timestamp=%d";

    private NavigationUtils() {
    }


    public static void showGooglePlayRateView(@NonNull Context context) {

        String url = String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_DETAILS_URL, context.getPackageName());

        openBrowser(context, url);
    }

    public static void openBrowser(@NonNull Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A null or empty message does nothing. Otherwise the text goes out as a plain-text EXTRA_TEXT
     * through a chooser titled with the app's label.
     */
    public static void share(@NonNull Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Lollipop and later use the new-document flag; older versions fall back to the
            // deprecated clear-when-task-reset flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                //noinspection deprecation
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }

            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);


            Intent shareIntent = Intent.createChooser(sendIntent, context.getApplicationInfo().loadLabel(context.getPackageManager()));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);

        }
    }


    /**
     * Returns baseUrl unchanged unless the state is Connected. Otherwise it appends "?data=" and
     * the URL-encoded encryption of the query. If UTF-8 encoding throws, the plain baseUrl is
     * returned.
     */
    public static String getWhatIsMyIpUrl(
            @NonNull ICrypt crypt,
            @NonNull String baseUrl,
            @NonNull VpnState state,
            @Nullable Location location
    ) {
        String url = baseUrl;
        if (state instanceof VpnState.Connected) {

            String ip = ((VpnState.Connected) state).getAddress();
            // Stays empty when the location or its code is null.
            String code = "";

            if (location != null) {
                if (location.getCode() != null) {
                    code = location.getCode();
                }
            }

            String query = String.format(Locale.ENGLISH, FORMAT_WHAT_IS_MY_IP_QUERY, ip, code, System.currentTimeMillis());

            try {
                url = baseUrl + "?data=" + URLEncoder.encode(crypt.encrypt(query), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        return url;
    }


}
