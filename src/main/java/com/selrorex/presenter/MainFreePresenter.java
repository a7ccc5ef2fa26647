/*
 * Drives a free user's main screen on top of MainTypePresenter. On attach it draws the timer state
 * and the banner, then subscribes to the VPN client and config use cases. After that, state
 * changes and config loads redraw the timer, timer ticks pass on the remaining time, and detach
 * clears the banner and unsubscribes. The actions open the premium view, open the remove-timer
 * flow's view when the config names one, and renew the session timer.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainFreeView;
import com.selrorex.view.IPremiumView;

/**
 * Main screen of a free user. While connected with the session timer on, the view shows the
 * countdown with renew and, when the config names a flow, remove-timer; otherwise the show-IP
 * button. The banner follows the ads config.
 */
public final class MainFreePresenter<UUC extends IUserUseCase> extends MainTypePresenter<IMainFreeView, UUC>
        implements IMainFreePresenter, IVpnClientUseCase.Observer, IConfigUseCase.Observer {

    private final IAdsUseCase adsUseCase;

    public MainFreePresenter(@NonNull ViewRouter viewRouter,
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
    public void premiumAccount(@Nullable String source) {
        // The source is passed to the router along with the premium view class.
        viewRouter.onShowView(IPremiumView.class, source);
    }

    @Override
    public void removeTimer(@Nullable String source) {
        // A null flow means the config offers no way to remove the timer, and the click then does
        // nothing.
        RemoveTimerFlow flow = configUseCase.getConfig().getTimerConfig().getRemoveTimerFlow();
        if (flow != null) {
            viewRouter.onShowView(flow.getViewClass());
        }
    }

    @Override
    public void resetTimer() {
        // The renew click is reported even when the reset then fails.
        eventUseCase.event(IEvent.Name.RENEW_FREE_SESSION_CLICKED);
        // Only a successful reset repaints the countdown at once instead of waiting for the next
        // tick; with no view attached the reset still takes effect.
        if (clientUseCase.resetSessionTimer()) {
            IMainFreeView view = getView();
            if (view != null) {
                view.onTimerTick(clientUseCase.getSessionTimerLeftTimeMillis());
            }
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        IMainFreeView view = getView();
        if (view != null) {
            // A state change can start or end a connection, so the timer's visibility is worked
            // out again rather than only ticked.
            showTimer(view);
        }
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long millis, long warningMillis) {
        IMainFreeView view = getView();
        if (view != null) {
            // The remaining milliseconds go to the view as the countdown.
            view.onTimerTick(millis);
        }
    }

    @Override
    public void onConfigLoaded(@NonNull Config config) {
        IMainFreeView view = getView();
        if (view != null) {
            // A new config can switch the timer, the remove-timer flow and the banner, so all
            // three are redrawn.
            showTimer(view);
            view.showBanner(adsUseCase.getBannerAdView());
        }
    }

    @Override
    protected void onViewAttached(@NonNull IMainFreeView view) {
        // The current state is drawn before subscribing, so the view is filled even if no callback
        // ever arrives.
        super.onViewAttached(view);
        showTimer(view);
        view.showBanner(adsUseCase.getBannerAdView());
        clientUseCase.subscribe(this);
        configUseCase.subscribe(this);
    }

    @Override
    protected void onViewDetached(@NonNull IMainFreeView view) {
        super.onViewDetached(view);
        // The banner leaves this screen's slot, so the next main screen can show it.
        view.showBanner(null);
        // These unsubscribes mirror the subscribes in onViewAttached, so a detached presenter gets
        // no client or config callbacks.
        clientUseCase.unsubscribe(this);
        configUseCase.unsubscribe(this);
    }

    private void showTimer(@NonNull IMainFreeView view) {
        TimerConfig timerConfig = configUseCase.getConfig().getTimerConfig();
        // All three conditions must hold; for example, connected with the timer enabled but 0 ms
        // left gives false.
        boolean timer = VpnState.isConnected(clientUseCase.getState()) && timerConfig.isEnabled()
                && clientUseCase.getSessionTimerLeftTimeMillis() > 0;
        view.showTimer(timer);
        // The remove-timer button depends only on the config naming a flow, not on whether the
        // timer is shown.
        view.showRemoveTimer(timerConfig.getRemoveTimerFlow() != null);
        if (timer) {
            // This first tick fills the countdown at once rather than waiting for the client's
            // next timer tick.
            view.onTimerTick(clientUseCase.getSessionTimerLeftTimeMillis());
        }
    }
}
