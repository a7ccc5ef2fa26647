/*
 * Shows the trial user's main screen: a session countdown that is visible only while it applies,
 * and the ad banner. On attach it draws both at once and subscribes to the VPN client and config
 * use cases; on detach it empties the banner slot and unsubscribes. Between those, client state
 * changes and config loads redraw the timer, and a config load also shows the banner again, while
 * each timer tick forwards the remaining milliseconds to the view. Every callback does nothing
 * when getView returns null.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainTrialView;

/**
 * Main screen of a trial user: the session time while connected with the timer on, and the
 * banner.
 */
public final class MainTrialPresenter<UUC extends IUserUseCase> extends MainTypePresenter<IMainTrialView, UUC>
        implements IMainTrialPresenter, IVpnClientUseCase.Observer, IConfigUseCase.Observer {

    /**
     * Supplies the banner view; the shared presenter's constructor has no ads use case, so only
     * this subclass keeps one.
     */
    private final IAdsUseCase adsUseCase;

    public MainTrialPresenter(@NonNull ViewRouter viewRouter,
                              @NonNull VpnStatePresenter vpnStatePresenter,
                              @NonNull IAdsUseCase adsUseCase,
                              @NonNull IAnalyticsUseCase analyticsUseCase,
                              @NonNull IEventsUseCase eventUseCase,
                              @NonNull IApplicationUseCase applicationUseCase,
                              @NonNull IConfigUseCase configUseCase,
                              @NonNull UUC userUseCase,
                              @NonNull IVpnClientUseCase clientUseCase) {
        super(viewRouter, vpnStatePresenter, analyticsUseCase, eventUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
        this.adsUseCase = adsUseCase;
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        IMainTrialView view = getView();
        if (view != null) {
            showTimer(view);
        }
    }

    /**
     * Only the remaining millis reach the view; durationMillis and warningMillis are ignored here,
     * and a tick does not recheck whether the timer should be visible.
     */
    @Override
    public void onVpnClientTimerTick(long durationMillis, long millis, long warningMillis) {
        IMainTrialView view = getView();
        if (view != null) {
            view.onTimerTick(millis);
        }
    }

    /**
     * A new config can switch the timer flag or change the banner, so both are redrawn.
     */
    @Override
    public void onConfigLoaded(@NonNull Config config) {
        IMainTrialView view = getView();
        if (view != null) {
            showTimer(view);
            view.showBanner(adsUseCase.getBannerAdView());
        }
    }

    @Override
    protected void onViewAttached(@NonNull IMainTrialView view) {
        super.onViewAttached(view);
        showTimer(view);
        view.showBanner(adsUseCase.getBannerAdView());
        // Subscribes only after the first draw, so later state and config changes redraw a view
        // that already shows the current state.
        clientUseCase.subscribe(this);
        configUseCase.subscribe(this);
    }

    @Override
    protected void onViewDetached(@NonNull IMainTrialView view) {
        super.onViewDetached(view);
        // The banner leaves this screen's slot, so the next main screen can show it.
        view.showBanner(null);
        // Pairs with the two subscribes in onViewAttached, so no callbacks reach this presenter
        // while no view is attached.
        clientUseCase.unsubscribe(this);
        configUseCase.unsubscribe(this);
    }

    private void showTimer(@NonNull IMainTrialView view) {
        // The timer shows only when all three hold: client connected, timer enabled in the current
        // config, and more than 0 ms left; e.g. connected with 0 ms left hides it.
        boolean timer = VpnState.isConnected(clientUseCase.getState())
                && configUseCase.getConfig().getTimerConfig().isEnabled()
                && clientUseCase.getSessionTimerLeftTimeMillis() > 0;
        view.showTimer(timer);
        if (timer) {
            // Pushes the current remaining time at once, rather than leaving the countdown blank
            // until the next tick.
            view.onTimerTick(clientUseCase.getSessionTimerLeftTimeMillis());
        }
    }
}
