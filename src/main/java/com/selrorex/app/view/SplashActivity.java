/*
 * Decides on each start whether to wait for a launch interstitial before opening the main screen.
 * An ad is awaited only for free users, on the first start since start() last reset the flag, with
 * launch ads enabled and the VPN disconnected, and the wait is capped by a timeout posted on the
 * handler. The timeout path and the ad callback both end in run(), which opens MainActivity,
 * finishes this activity and shows the ad if one arrived.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.VpnApplication;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IInterstitialAdView;
import com.selrorex.model.config.LaunchAdsConfig;
import com.selrorex.model.user.UserType;

import java.util.concurrent.TimeUnit;

public final class SplashActivity extends AppCompatActivity implements Runnable {

    private final Handler handler = new Handler();
    /**
     * The flag is static, so it outlives this activity instance. Once set, later starts skip ads
     * until start() clears it.
     */
    private static boolean launched = false;
    private long launchTimeMillis;
    private IInterstitialAdView interstitialAdView;

    @Override
    protected void onStart() {
        super.onStart();
        launchTimeMillis = System.currentTimeMillis();
        final VpnApplication application = (VpnApplication) getApplication();
        // The launch time is recorded in whole seconds on every start, ad or not.
        application.getApplicationUseCase().setApplicationLastShowSeconds(TimeUnit.MILLISECONDS.toSeconds(launchTimeMillis));
        if (UserType.isFree(application.getUserUseCase().getUser().getType()) && !launched) {
            launched = true;
            final LaunchAdsConfig launchAdsConfig = application.getConfigUseCase().getConfig().getLaunchConfig().getLaunchAdsConfig();
            if (launchAdsConfig.isEnable() && VpnState.isDisconnected(application.getClientUseCase().getState())) {
                // This timeout is the fallback: if no ad is ready in time, run() proceeds without
                // one.
                handler.postDelayed(this, launchAdsConfig.getTimeoutMillis());
                application.getAdsUseCase().showInterstitialAdView(true, false, launchAdsConfig.getProviders(), new IAdsUseCase.Callback<IInterstitialAdView>() {
                    @Override
                    public void onAdReady(@NonNull IInterstitialAdView adView) {
                        // Too late: the timeout has already run run() without an ad.
                        if (isFinishing()) {
                            return;
                        }
                        interstitialAdView = adView;
                        // This cancels the timeout, then waits out the rest of the minimum delay.
                        // For example, with a 3000 ms delay, an ad ready after 1200 ms posts run()
                        // for 1800 ms later, while one ready after 3500 ms runs at once.
                        handler.removeCallbacks(SplashActivity.this);
                        long time = System.currentTimeMillis() - launchTimeMillis;
                        if (time >= launchAdsConfig.getDelayMillis()) {
                            SplashActivity.this.run();
                        } else {
                            handler.postDelayed(SplashActivity.this, launchAdsConfig.getDelayMillis() - time);
                        }
                    }
                });
                // Returning here skips the direct run(), so only the handler or the ad callback
                // calls it.
                return;
            }
        }
        run();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending run() keeps a stopped splash from opening the main screen. Because
        // the flag is already set, the next start goes straight to run().
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        // The ad is shown only after MainActivity has been started and this activity finished.
        if (interstitialAdView != null) {
            interstitialAdView.show();
        }
    }

    public static void start(@NonNull Activity activity) {
        // Clearing the flag lets the next splash start consider a launch ad again, and the caller
        // is then finished in favour of the splash.
        launched = false;
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
