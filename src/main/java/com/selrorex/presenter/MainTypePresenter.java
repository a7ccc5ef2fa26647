/*
 * Presenter base for the main screen, shared by user-type variants that fix the view and user use
 * case types. create() builds a location view state from the current application location and
 * registers for application changes; destroy() reverses both. Each location change is pushed
 * through that state, and on attach the state is replayed to the new view, which is also
 * subscribed to VPN state updates until it detaches. Button actions either start or stop the VPN
 * client, or log an event and ask the router to open another screen.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.SinglePresenter;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.Rate;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.view.IDisconnectView;
import com.selrorex.view.IMainTypeView;
import com.selrorex.view.IRateView;
import com.selrorex.view.IShareView;
import com.selrorex.view.IWhatIsMyIpView;

public abstract class MainTypePresenter<V extends IMainTypeView, UUC extends IUserUseCase> extends SinglePresenter<V> implements IMainTypePresenter<V>, IApplicationUseCase.Observer {

    protected final ViewRouter viewRouter;
    protected final VpnStatePresenter vpnStatePresenter;
    protected final IAnalyticsUseCase analyticsUseCase;
    protected final IEventsUseCase eventUseCase;
    protected final IApplicationUseCase applicationUseCase;
    protected final IConfigUseCase configUseCase;
    protected final UUC userUseCase;
    protected final IVpnClientUseCase clientUseCase;

    /**
     * Holds the last known location for the view; set in create() and cleared in destroy(), so it
     * exists only between those two calls.
     */
    private IMainTypeView.LocationViewState<V> locationViewState;

    public MainTypePresenter(@NonNull ViewRouter viewRouter,
                             @NonNull VpnStatePresenter vpnStatePresenter,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull IEventsUseCase eventUseCase,
                             @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull IConfigUseCase configUseCase,
                             @NonNull UUC userUseCase,
                             @NonNull IVpnClientUseCase clientUseCase) {
        this.viewRouter = viewRouter;
        this.vpnStatePresenter = vpnStatePresenter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventUseCase = eventUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;
    }

    @Override
    public void create() {
        super.create();
        // Seeded with the current location so that a view attached before any change callback
        // still gets a location.
        locationViewState = new IMainTypeView.LocationViewState<>(this,
                applicationUseCase.getLocation());
        // Registration comes after the view state is built, because onLocationChanged dereferences
        // locationViewState.
        applicationUseCase.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        applicationUseCase.unregister(this);
        // Cleared after unregistering, so application callbacks stop before the state they write
        // into is released.
        locationViewState = null;
    }

    @Override
    public void connect() {
        clientUseCase.connect(true);
    }

    @Override
    public void disconnect() {
        // The disconnect alert is shown only when all three hold: the VPN is connected, the user
        // type is free, and the config enables the alert. For example, a free user who is
        // connected with the alert enabled sees IDisconnectView, while a premium user in the same
        // state is disconnected at once.
        if (!VpnState.isConnected(clientUseCase.getState())
                || !UserType.isFree(userUseCase.getUser().getType())
                || !configUseCase.getConfig().getPreferencesConfig().getDisconnectAlertConfig().isEnable()) {
            clientUseCase.disconnect(true);
        } else {
            viewRouter.onShowView(IDisconnectView.class);
        }
    }

    @Override
    public void share() {
        eventUseCase.event(IEvent.Name.SHARE_CLICKED);
        viewRouter.onShowView(IShareView.class);
    }

    @Override
    public void whatIsMyIp() {
        eventUseCase.event(IEvent.Name.WHAT_IS_MY_IP_CLICKED);
        viewRouter.onShowView(IWhatIsMyIpView.class);
    }

    @Override
    public void encourageUs() {
        eventUseCase.event(IEvent.Name.ENCOURAGE_US_CLICKED);
        viewRouter.onShowView(IRateView.class);
    }

    @Override
    public void onLocationsChanged(@Nullable Location[] locations) {
        // nothing
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        // Updates the stored location and applies it, so the stored state stays current even when
        // no view is attached.
        locationViewState
                .setLocation(location)
                .apply();
    }

    @Override
    public void onRateChanged(@NonNull Rate rate) {
        // nothing
    }

    @Override
    protected void onViewAttached(@NonNull V view) {
        super.onViewAttached(view);
        vpnStatePresenter.subscribe(view);
        // Replays the stored location to the newly attached view, so it shows a location chosen
        // while no view was attached.
        locationViewState.apply(view);
    }

    @Override
    protected void onViewDetached(@NonNull V view) {
        super.onViewDetached(view);
        // Mirrors the subscribe in onViewAttached so the VPN state presenter keeps no reference to
        // a detached view.
        vpnStatePresenter.unsubscribe(view);
    }
}
