/*
 * Watches the app going to the background and coming back, and decides what to do on the return.
 * The constructor registers the object for memory-trim and activity lifecycle callbacks on the
 * Application. A UI-hidden trim sets the hidden flag and stores the current time in seconds
 * through the application use case. The next activity resume clears the flag and, if the VPN is
 * disconnected, reloads config and may route the activity to the splash view after a long enough
 * absence. In every other case it raises the ON_RETURN_FOCUS event.
 */
package com.selrorex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.ISplashView;

import java.util.concurrent.TimeUnit;

final class FocusModule implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {

    private final IEventsUseCase eventsUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final IConfigUseCase configUseCase;
    private final IUserUseCase userUseCase;
    private final IVpnClientUseCase clientUseCase;

    /**
     * Set only by a UI-hidden trim and cleared by the first resume after it, so the return logic
     * runs once per trip to the background.
     */
    private boolean hidden;

    FocusModule(Application application,
                IEventsUseCase eventsUseCase,
                IApplicationUseCase applicationUseCase,
                IConfigUseCase configUseCase,
                IUserUseCase userUseCase,
                IVpnClientUseCase clientUseCase
    ) {
        this.eventsUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;
        // Callbacks start as soon as the object exists, and this class never unregisters them.
        application.registerComponentCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are ignored. The stored wall-clock seconds are read back on resume to
        // measure how long the UI was hidden.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            hidden = true;
            applicationUseCase.setApplicationLastShowSeconds(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // nothing
    }

    @Override
    public void onLowMemory() {
        // nothing
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumes with no hide before them, such as moving between the app's own activities, do
        // nothing.
        if (hidden) {
            hidden = false;
            // While the VPN is not disconnected, no config reload or splash check happens and the
            // event fires directly.
            if (VpnState.isDisconnected(clientUseCase.getState())) {

                // The user is fetched only when loadConfig(false) reports true.
                if (configUseCase.loadConfig(false)) {
                    userUseCase.user();
                }

                long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // The interval comes from the config after any reload above. Example: hidden at
                // 1000 s, resumed at 1300 s, interval 300 s gives 300 >= 300, so the splash is
                // shown.
                if (now - applicationUseCase.getApplicationLastShowSeconds() >= configUseCase.getConfig().getLaunchConfig().getUnusedIntervalSeconds()) {
                    if (activity instanceof ViewRouter) {
                        ((ViewRouter) activity).onShowView(ISplashView.class);
                    }
                    // The event is skipped after a long absence even when the activity is not a
                    // ViewRouter and no splash was shown.
                    return;
                }
            }
            eventsUseCase.event(IEvent.Name.ON_RETURN_FOCUS);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing
    }
}
