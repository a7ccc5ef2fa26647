/*
 * Turns ad configurations into live banner and interstitial views and manages their lifecycle.
 * Each setter picks one provider by weighted random choice. It builds a view through AdsFactory
 * only when the pick differs from the current provider, and retires the old view either at once or
 * after it finishes. Interstitials run through two slots: a shared view built from the
 * configuration, and the view currently being shown or awaited, which may instead be a one-off
 * view for providers passed by the caller. Listener classes feed load, error and close events back
 * into these slots and timestamps, and forward opened, clicked and closed events to the observers.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public final class AdsUseCase implements IAdsUseCase {

    private final AdsFactory factory;
    /**
     * Insertion-ordered set, so observers are notified in registration order and registering the
     * same observer twice has no extra effect.
     */
    private final Set<Observer> observers = new LinkedHashSet<>();

    @Nullable
    private InterstitialAd interstitialAd;
    @Nullable
    private IBannerAdView bannerAdView;
    @Nullable
    private IBannerAdView disconnectBannerAdView;
    @Nullable
    private IInterstitialAdView interstitialAdView;

    /**
     * View handed to the latest show request that is still pending or on screen. It becomes null
     * once that view closes, errors or is dropped after a timeout. While it is set, further show
     * requests act on it instead of starting a new one.
     */
    @Nullable
    private IInterstitialAdView showInterstitialAdView;

    @Nullable
    private AdProvider bannerAdProvider;
    @Nullable
    private AdProvider disconnectBannerAdProvider;
    @Nullable
    private AdProvider interstitialAdProvider;

    /**
     * Wall-clock times in milliseconds. The close time gates the minimum interval between
     * interstitials, and the show time gates the loading timeout.
     */
    private long interstitialLastCloseMillis;
    private long interstitialLastShowMillis;

    public AdsUseCase(@NonNull AdsFactory factory) {
        this.factory = factory;
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void setBannerAd(@Nullable BannerAd bannerAd) {
        // A fresh weighted pick happens on every call, so calling again with the same config can
        // still switch providers. When the pick equals the current provider, the existing view is
        // kept untouched.
        AdProvider adProvider = chooseAdProvider(bannerAd);
        if (bannerAdProvider == null
                || !bannerAdProvider.equals(adProvider)) {
            bannerAdProvider = adProvider;
            bannerAdView = updateBannerAdView(bannerAdView,
                    adProvider != null ? factory.createBanner(adProvider) : null);
        }
    }

    @Override
    public void setDisconnectBannerAd(@Nullable BannerAd disconnectBannerAd) {
        AdProvider adProvider = chooseAdProvider(disconnectBannerAd);
        if (disconnectBannerAdProvider == null
                || !disconnectBannerAdProvider.equals(adProvider)) {
            disconnectBannerAdProvider = adProvider;
            disconnectBannerAdView = updateBannerAdView(disconnectBannerAdView,
                    adProvider != null ? factory.createDisconnectBanner(adProvider) : null);
        }
    }

    @Override
    public void setInterstitialAd(@Nullable InterstitialAd interstitialAd) {
        // The stored config is what the timeout, the interval and the close-time reevaluation read
        // later. Passing null retires the shared view, at once if it is idle or after its next
        // close otherwise.
        this.interstitialAd = interstitialAd;
        if (interstitialAd != null) {
            updateInterstitialAdView(interstitialAd.getProviders(), interstitialAd.isPreload());
        } else {
            updateInterstitialAdView(null, false);
        }
    }

    @Nullable
    @Override
    public IBannerAdView getBannerAdView() {
        return bannerAdView;
    }

    @Nullable
    @Override
    public IBannerAdView getDisconnectBannerAdView() {
        return disconnectBannerAdView;
    }

    @Override
    public void showInterstitialAdView(boolean showForce, boolean showOnlyLoaded,
                                       @Nullable AdProvider[] providers,
                                       @NonNull Callback<IInterstitialAdView> callback) {
        // The view already in progress is dealt with first. It is handed over if loaded, restarted
        // if idle, left alone while loading within the timeout, and destroyed otherwise. Only then
        // may a new show start.
        long time = System.currentTimeMillis();
        if (showInterstitialAdView != null) {
            if (showInterstitialAdView.isLoaded()) {
                // The ready view goes to this call's callback: an earlier one has had it already,
                // or was cleared by showOnlyLoaded.
                callback.onAdReady(showInterstitialAdView);
                return;
            } else if (!showInterstitialAdView.isLoading()) {
                showInterstitialAdView.load();
                return;
            } else if (interstitialAd != null
                    && interstitialAd.getTimeoutMillis() > time - interstitialLastShowMillis) {
                return;
            }
            showInterstitialAdView.destroy();
            if (showInterstitialAdView == interstitialAdView) {
                // The destroyed view was the shared one: a new one is drawn from the config.
                interstitialAdView = null;
                interstitialAdProvider = null;
                setInterstitialAd(interstitialAd);
            }
            showInterstitialAdView = null;
        }
        // Example: with a minimum interval of 60000 ms and the last close at t=0, a call at
        // t=30000 without showForce does nothing, and the callback is never invoked.
        if (showForce
                || interstitialAd == null
                || interstitialAd.getMinIntervalMillis() <= time - interstitialLastCloseMillis) {
            // Explicit providers get a one-off view that always waits for its load to deliver the
            // callback. If no provider can be picked, or the factory returns null, the shared view
            // is used instead.
            if (providers != null) {
                AdProvider adProvider = chooseAdProvider(providers);
                if (adProvider != null) {
                    IInterstitialAdView interstitialAdView = factory.createInterstitial(adProvider);
                    if (interstitialAdView != null) {
                        interstitialAdView.setListener(new InterstitialListener(false));
                        showInterstitialAdView(interstitialAdView, false, callback);
                        return;
                    }
                }
            }
            if (interstitialAdView != null) {
                showInterstitialAdView(interstitialAdView, showOnlyLoaded, callback);
            }
        }
    }

    @Nullable
    private AdProvider chooseAdProvider(@Nullable Ad ad) {
        AdProvider[] providers = ad != null ? ad.getProviders() : null;
        return providers != null ? chooseAdProvider(providers) : null;
    }

    @Nullable
    private AdProvider chooseAdProvider(@NonNull AdProvider[] providers) {
        AdProvider adProvider = null;
        if (providers.length == 1) {
            adProvider = providers[0];
        } else {
            int sum = 0;
            for (AdProvider provider : providers) {
                sum += provider.getWeight();
            }
            if (sum > 0) {
                int rand = new Random().nextInt(sum) + 1;
                sum = 0;
                for (AdProvider provider : providers) {
                    int weight = provider.getWeight();
                    if (weight != 0) {
                        sum += weight;
                        if (rand <= sum) {
                            return provider;
                        }
                    }
                }
            }
        }
        return adProvider;
    }

    @Nullable
    private IBannerAdView updateBannerAdView(@Nullable IBannerAdView oldBannerAdView,
                                             @Nullable IBannerAdView newBannerAdView) {
        if (oldBannerAdView != null) {
            // A view without a parent is not in a layout, so it can be destroyed right away.
            if (oldBannerAdView.banner().getParent() == null) {
                oldBannerAdView.destroy();
            } else {
                // still attached: destroy once it is detached from the window
                oldBannerAdView.banner().addOnAttachStateChangeListener(
                        new DestroyBannerListener(oldBannerAdView));
            }
        }
        if (newBannerAdView != null) {
            newBannerAdView.setListener(new BannerListener());
            newBannerAdView.load();
        }
        return newBannerAdView;
    }

    /**
     * Returns true only when a different provider was picked. The new view is installed at once if
     * the shared one is absent or idle. If the shared one is loading or loaded, it keeps serving,
     * and the swap waits for its close through ChangeInterstitialListener.
     */
    private boolean updateInterstitialAdView(@Nullable AdProvider[] providers, boolean preload) {
        AdProvider adProvider = providers != null ? chooseAdProvider(providers) : null;
        if (interstitialAdProvider == null
                || !interstitialAdProvider.equals(adProvider)) {
            interstitialAdProvider = adProvider;
            IInterstitialAdView interstitialAdView = adProvider != null
                    ? factory.createInterstitial(adProvider) : null;
            if (interstitialAdView != null) {
                // After each close of this view the config is picked again. A false result means
                // the same provider came up, so a preloading view reloads itself for the next
                // show.
                interstitialAdView.setListener(new InterstitialListener(preload) {
                    @Override
                    public void onClosed(@NonNull IInterstitialAdView adView) {
                        super.onClosed(adView);
                        if (!updateInterstitialAdView(interstitialAd != null ? interstitialAd.getProviders() : null, preload)) {
                            if (preload) {
                                adView.load();
                            }
                        }
                    }
                });
            }
            if (this.interstitialAdView == null
                    || (!this.interstitialAdView.isLoading()
                    && !this.interstitialAdView.isLoaded())) {
                if (this.interstitialAdView != null) {
                    this.interstitialAdView.setListener(null);
                    this.interstitialAdView.destroy();
                }
                this.interstitialAdView = interstitialAdView;
                if (interstitialAdView != null && preload) {
                    interstitialAdView.load();
                }
            } else {
                this.interstitialAdView.setListener(new ChangeInterstitialListener(interstitialAdView, preload));
            }
            return true;
        }
        return false;
    }

    private void showInterstitialAdView(@NonNull IInterstitialAdView interstitialAdView,
                                        boolean showOnlyLoaded,
                                        @NonNull Callback<IInterstitialAdView> callback) {
        // The show time is recorded before any load, so the timeout in the public method counts
        // from this request.
        showInterstitialAdView = interstitialAdView;
        interstitialLastShowMillis = System.currentTimeMillis();
        if (interstitialAdView.isLoaded()) {
            callback.onAdReady(interstitialAdView);
        } else {
            IInterstitialAdView.Listener listener = interstitialAdView.getListener();
            if (listener instanceof InterstitialListener) {
                ((InterstitialListener) listener).callback = showOnlyLoaded ? null : callback;
            }
            if (!interstitialAdView.isLoading()) {
                interstitialAdView.load();
            }
        }
    }

    /**
     * Defers destruction of a banner that is still in a layout until it leaves the window, then
     * unregisters itself so that it runs once.
     */
    private static final class DestroyBannerListener implements View.OnAttachStateChangeListener {

        private final IBannerAdView bannerAdView;

        private DestroyBannerListener(@NonNull IBannerAdView bannerAdView) {
            this.bannerAdView = bannerAdView;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            bannerAdView.banner().removeOnAttachStateChangeListener(this);
            bannerAdView.destroy();
        }
    }

    private class BannerListener extends AdListener<IBannerAdView> implements IBannerAdView.Listener {

    }

    /**
     * Carries the preload flag and at most one pending show callback, which onLoaded delivers and
     * then clears so that it fires once.
     */
    private class InterstitialListener extends AdListener<IInterstitialAdView> implements IInterstitialAdView.Listener {

        final boolean preload;
        Callback<IInterstitialAdView> callback;

        InterstitialListener(boolean preload) {
            this.preload = preload;
        }

        @Override
        public void onLoaded(@NonNull IInterstitialAdView adView) {
            super.onLoaded(adView);
            if (callback != null) {
                callback.onAdReady(adView);
                callback = null;
            }
        }

        @Override
        public void onError(@NonNull IInterstitialAdView adView) {
            super.onError(adView);
            // Clearing the in-progress slot lets the next show request start over instead of
            // waiting on the failed view.
            showInterstitialAdView = null;
            if (adView != AdsUseCase.this.interstitialAdView) {
                // A one-off view for explicit providers is not used again.
                adView.destroy();
            }
        }

        @Override
        public void onClosed(@NonNull IInterstitialAdView adView) {
            super.onClosed(adView);
            showInterstitialAdView = null;
            // The close time starts the minimum-interval window that the next show request checks.
            interstitialLastCloseMillis = System.currentTimeMillis();
            if (adView != AdsUseCase.this.interstitialAdView) {
                adView.destroy();
            }
        }
    }

    /**
     * Installed on a busy shared view in place of its listener. On close it runs the normal close
     * handling, then destroys that view and promotes the pending replacement, preloading it if
     * requested.
     */
    private final class ChangeInterstitialListener extends InterstitialListener {

        @Nullable
        private final IInterstitialAdView interstitialAdView;

        ChangeInterstitialListener(@Nullable IInterstitialAdView interstitialAdView, boolean preload) {
            super(preload);
            this.interstitialAdView = interstitialAdView;
        }

        @Override
        public void onClosed(@NonNull IInterstitialAdView adView) {
            super.onClosed(adView);
            adView.setListener(null);
            adView.destroy();
            AdsUseCase.this.interstitialAdView = interstitialAdView;
            if (interstitialAdView != null && preload) {
                interstitialAdView.load();
            }
        }
    }

    /**
     * Base listener: load and error do nothing here, while opened, clicked and closed go to every
     * registered observer.
     */
    private class AdListener<T extends IAdView> implements IAdView.Listener<T> {

        @Override
        public void onLoaded(@NonNull T adView) {

        }

        @Override
        public void onError(@NonNull T adView) {

        }

        @Override
        public void onOpened(@NonNull T adView) {
            for (Observer observer : observers) {
                observer.onAdOpened(adView);
            }
        }

        @Override
        public void onClicked(@NonNull T adView) {
            for (Observer observer : observers) {
                observer.onAdClicked(adView);
            }
        }

        @Override
        public void onClosed(@NonNull T adView) {
            for (Observer observer : observers) {
                observer.onAdClosed(adView);
            }
        }
    }

}
