/*
 * Supplies the app's built-in default configuration. The constructor sets the config domain list
 * and the user service domain. It enables Firebase and Google tracking, disables Facebook
 * tracking, and installs a TimerConfig built from the caller's RemoveTimerFlow. Static constants
 * expose connection ports and device, OS and app version strings for other code to use.
 */
package com.selrorex.app;

import android.os.Build;
import android.support.annotation.NonNull;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.FacebookConfig;
import com.selrorex.model.config.FirebaseConfig;
import com.selrorex.model.config.GoogleConfig;

import java.util.Locale;

public final class AppConfig extends Config {

    public static final String PORT_OPEN_VPN_TCP = "591";
    public static final String PORT_OPEN_VPN_UDP = "1195";
    /**
     * The platform release is appended with no separator after "android".
     */
    public static final String OS = "android" + Build.VERSION.RELEASE;
    public static final String DEVICE = Build.MODEL;
    public static final String VERSION = String.format(Locale.ENGLISH, "%s.%d", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);

    public AppConfig(@NonNull RemoveTimerFlow flow) {
        setDomains(new String[]{
                "https://config.tunnel-app.example"
        });
        setUserServiceDomain("https://us.tunnel-app.example");
        FirebaseConfig firebaseConfig = new FirebaseConfig();
        firebaseConfig.setEnabled(true);
        getTrackingConfig().setFirebaseConfig(firebaseConfig);
        GoogleConfig googleConfig = new GoogleConfig();
        googleConfig.setEnabled(true);
        googleConfig.setAnalyticsId("YOUR_ANALYTICS_ID");
        getTrackingConfig().setGoogleConfig(googleConfig);
        FacebookConfig facebookConfig = new FacebookConfig();
        facebookConfig.setEnabled(false);
        // The application ID is left null, alongside the disabled flag.
        facebookConfig.setApplicationId(null);
        getTrackingConfig().setFacebookConfig(facebookConfig);
        // The flow passed to the constructor is its only input, and it ends up inside this timer
        // configuration.
        TimerConfig timerConfig = new TimerConfig(true, flow);
        setTimerConfig(timerConfig);
    }
}
