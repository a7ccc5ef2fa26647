/*
 * Builds AdMob-backed banner and interstitial wrappers behind the app's ad interfaces. Each create
 * method returns null unless the provider has a non-empty unit ID and the AD_MOB type. The
 * wrappers turn AdListener callbacks into calls on their own nullable listeners. A load that fails
 * with a network error is passed to one NetworkBroadcastReceiver shared by the factory. That
 * receiver queues the ad and reloads every queued ad once connectivity returns. The size of the
 * regular banner depends on the screen height.
 */
package com.selrorex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.selrorex.model.ads.Ad;
import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.AdsFactory;
import com.selrorex.model.ads.IAdView;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.ads.IInterstitialAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.LinkedList;
import java.util.Queue;

@SuppressWarnings("WeakerAccess")
public final class AppAdsFactory implements AdsFactory {

    private final Context context;
    /**
     * Shared by every ad this factory creates, because its queue holds all ads waiting for a
     * network.
     */
    private final NetworkBroadcastReceiver networkBroadcastReceiver;

    public AppAdsFactory(@NonNull Context context) {
        this.context = context;
        this.networkBroadcastReceiver = new NetworkBroadcastReceiver(context);
    }

    @Nullable
    @Override
    public IBannerAdView createBanner(@NonNull AdProvider provider) {
        // Any other network type or an empty unit ID yields null, which callers must handle.
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
            return new AdMobBannerView(context, provider.getUnitId(), getAdMobBannerSize());
        }
        return null;
    }

    @Nullable
    @Override
    public IBannerAdView createDisconnectBanner(@NonNull AdProvider provider) {
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
            // The disconnect banner is always a medium rectangle, whatever the screen size.
            return new AdMobBannerView(context, provider.getUnitId(), AdSize.MEDIUM_RECTANGLE);
        }
        return null;
    }

    @Nullable
    @Override
    public IInterstitialAdView createInterstitial(@NonNull AdProvider provider) {
        if (!TextUtils.isEmpty(provider.getUnitId()) && AdNetwork.Type.AD_MOB == provider.getType()) {
            return new AdMobInterstitialView(context, provider.getUnitId());
        }
        return null;
    }

    @NonNull
    private AdSize getAdMobBannerSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        AdSize bottomBannerSize;
        // This tests whether the rectangle's height in pixels is more than 40% of the screen
        // height. Example: density 2 and a 250 dp rectangle give 500 px. On a 1000 px screen that
        // is 0.5 and selects SMART_BANNER. On a 1920 px screen it is about 0.26 and keeps
        // MEDIUM_RECTANGLE.
        if (dm.density * AdSize.MEDIUM_RECTANGLE.getHeight() / dm.heightPixels > 0.4f) {
            bottomBannerSize = AdSize.SMART_BANNER;
        } else {
            bottomBannerSize = AdSize.MEDIUM_RECTANGLE;
        }
        return bottomBannerSize;
    }

    /**
     * An inner, non-static base class, so subclasses can reach the factory's shared network
     * receiver. It wraps the AdMob object and fixes the network type to AD_MOB.
     */
    private abstract class AdMobView<T> implements IAdView {

        final T ad;

        AdMobView(@NonNull T ad) {
            this.ad = ad;
        }

        @Override
        @NonNull
        public final AdNetwork.Type getNetworkType() {
            return AdNetwork.Type.AD_MOB;
        }
    }

    private final class AdMobInterstitialView extends AdMobView<InterstitialAd> implements IInterstitialAdView {


        /**
         * May be null at any time, so every callback checks it before forwarding.
         */
        @Nullable
        private IInterstitialAdView.Listener listener;

        private AdMobInterstitialView(@NonNull Context context, @NonNull String unitId) {
            super(new InterstitialAd(context));
            this.ad.setAdUnitId(unitId);
            this.ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (null != listener) {
                        listener.onLoaded(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A network failure is not reported as an error. The ad is handed to the
                    // shared receiver, which reloads it at once if a network is already up, or
                    // queues it. Other error codes go to onError.
                    if (AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
                        networkBroadcastReceiver.load(AdMobInterstitialView.this);
                    } else if (null != listener) {
                        listener.onError(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdOpened() {
                    if (null != listener) {
                        listener.onOpened(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app is reported to the listener as a click.
                    if (null != listener) {
                        listener.onClicked(AdMobInterstitialView.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (null != listener) {
                        listener.onClosed(AdMobInterstitialView.this);
                    }
                }
            });
        }

        @NonNull
        @Override
        public Ad.Type getType() {
            return Ad.Type.INTERSTITIAL;
        }

        @Override
        @Nullable
        public IInterstitialAdView.Listener getListener() {
            return listener;
        }

        @Override
        public void setListener(@Nullable IInterstitialAdView.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            this.ad.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public boolean isLoading() {
            return this.ad.isLoading();
        }

        @Override
        public boolean isLoaded() {
            return this.ad.isLoaded();
        }

        /**
         * Only detaches the AdMob listener, so later AdMob events no longer reach this wrapper or
         * its listener.
         */
        @Override
        public void destroy() {
            this.ad.setAdListener(null);
        }

        @Override
        public void show() {
            this.ad.show();
        }

    }

    private final class AdMobBannerView extends AdMobView<AdView> implements IBannerAdView {

        @Nullable
        private IBannerAdView.Listener listener;
        /**
         * isLoaded reports this flag. It is set on a successful load and cleared by load() and by
         * a failed load, so it stays false while a reload is in flight.
         */
        private boolean loaded;

        private AdMobBannerView(@NonNull Context context, @NonNull String unitId, @NonNull AdSize adSize) {
            super(new AdView(context));
            this.ad.setAdUnitId(unitId);
            this.ad.setAdSize(adSize);
            this.ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    // A banner that loads while detached is paused until attachment resumes it.
                    // onOpened is reported here only when the banner is already attached.
                    // Otherwise the attach listener reports it later.
                    if (null == ad.getParent()) {
                        ad.pause();
                    }
                    if (null != listener) {
                        listener.onLoaded(AdMobBannerView.this);
                        if (null != ad.getParent()) {
                            listener.onOpened(AdMobBannerView.this);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loaded = false;
                    // Same retry path as the interstitial: network errors wait for connectivity
                    // instead of reaching onError.
                    if (AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
                        networkBroadcastReceiver.load(AdMobBannerView.this);
                    } else if (null != listener) {
                        listener.onError(AdMobBannerView.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    if (null != listener) {
                        listener.onClicked(AdMobBannerView.this);
                    }
                }

            });
            this.ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Attach and detach resume and pause the AdView. They report opened and closed
                    // only after a successful load, so an unloaded banner never reports them.
                    ad.resume();
                    if (null != listener && loaded) {
                        listener.onOpened(AdMobBannerView.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ad.pause();
                    if (null != listener && loaded) {
                        listener.onClosed(AdMobBannerView.this);
                    }
                }
            });
        }

        @NonNull
        @Override
        public Ad.Type getType() {
            return Ad.Type.BANNER;
        }

        @Override
        public void setListener(@Nullable IBannerAdView.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            loaded = false;
            this.ad.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public boolean isLoading() {
            return this.ad.isLoading();
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void destroy() {
            // Releases the AdView. The wrapper's listener reference is kept.
            this.ad.destroy();
        }

        @NonNull
        @Override
        public View banner() {
            // The caller places this view in its layout. Attaching it drives the resume and opened
            // calls above.
            return this.ad;
        }

    }

    /**
     * Holds the ads waiting for connectivity and registers itself for connectivity broadcasts only
     * while at least one is waiting.
     */
    private static final class NetworkBroadcastReceiver extends BroadcastReceiver {

        private final Queue<IAdView> queue;

        private final Context context;

        private NetworkBroadcastReceiver(@NonNull Context context) {
            this.queue = new LinkedList<>();
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens while still offline, and the queue keeps waiting. Once a connected
            // network exists, queued ads are reloaded in first-in, first-out order, and then the
            // receiver unregisters itself.
            if (isNetworkAvailable()) {
                while (!queue.isEmpty()) {
                    queue.poll().load();
                }
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException. Any exception here is caught and printed.
                    context.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void load(@NonNull IAdView adView) {
            if (isNetworkAvailable()) {
                adView.load();
            } else {
                // register only once, when the first ad starts waiting for the network
                if (queue.isEmpty()) {
                    try {
                        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The ad is added after the empty check, so only the first waiting ad triggers
                // registration.
                queue.add(adView);
            }
        }

        private boolean isNetworkAvailable() {
            // Stays false when there is no ConnectivityManager or no connected active network. Any
            // network type counts here.
            boolean available = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    available = true;
                }
            }
            return available;
        }
    }

}
