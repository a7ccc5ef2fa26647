/*
 * Presenter for the outer settings screen. While a view is attached, it is subscribed to VPN state
 * and user type updates, and the analytics screen name is set; on detach both subscriptions are
 * removed and the screen name is cleared. The show-settings event is logged once per create(),
 * however many times a view attaches.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.view.ISettingsView;

public final class SettingsPresenter extends SinglePresenter<ISettingsView> implements ISettingsPresenter {

    /**
     * Screen name reported to analytics while a view is attached.
     */
    private final static String SCREEN_NAME = "SettingsView";

    private final VpnStatePresenter vpnStatePresenter;
    private final UserTypePresenter userTypePresenter;
    private final IAnalyticsUseCase analyticsUseCase;
    private final IEventsUseCase eventsUseCase;

    /**
     * Set on the first attach after create(); it keeps re-attaches, such as after a rotation, from
     * logging the show event again.
     */
    private boolean shown;

    public SettingsPresenter(@NonNull VpnStatePresenter vpnStatePresenter,
                             @NonNull UserTypePresenter userTypePresenter,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull IEventsUseCase eventsUseCase) {
        this.vpnStatePresenter = vpnStatePresenter;
        this.userTypePresenter = userTypePresenter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventsUseCase = eventsUseCase;
    }

    @Override
    public void create() {
        super.create();

        // Reset here so that each new create() cycle logs the show event once more.
        shown = false;
    }

    @Override
    protected void onViewAttached(@NonNull ISettingsView view) {
        super.onViewAttached(view);
        vpnStatePresenter.subscribe(view);
        userTypePresenter.subscribe(view);
        // Passed null on detach, so the screen name is set only while a view is attached.
        analyticsUseCase.screen(SCREEN_NAME);

        if (!shown) {
            shown = true;
            eventsUseCase.event(IEvent.Name.SHOW_SETTINGS_VIEW);
        }
    }

    @Override
    protected void onViewDetached(@NonNull ISettingsView view) {
        super.onViewDetached(view);
        vpnStatePresenter.unsubscribe(view);
        userTypePresenter.unsubscribe(view);
        // Clears the screen name set in onViewAttached.
        analyticsUseCase.screen(null);
    }

}
