package com.selrorex;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.ConnectedTimerConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Posts CONNECTED_TIMER_EVENT while a free user is connected and the config enables it. It cancels
 * on disconnect or error, or when either condition stops holding.
 */
final class ConnectedTimerModule {

    private final Timer timer = new Timer();
    private final IEventsUseCase eventsUseCase;
    private final IConfigUseCase configUseCase;
    private final IUserUseCase userUseCase;
    private final IVpnClientUseCase clientUseCase;
    private TimerTask task;

    ConnectedTimerModule(@NonNull IEventsUseCase eventsUseCase,
                         @NonNull IConfigUseCase configUseCase,
                         @NonNull IUserUseCase userUseCase,
                         @NonNull IVpnClientUseCase clientUseCase) {
        this.eventsUseCase = eventsUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;

        schedule(userUseCase.getUser().getType(), clientUseCase.getState());

        userUseCase.subscribe(new IUserUseCase.Observer() {
            @Override
            public void onUserChanged(@NonNull IUser user, boolean isTypeChanged) {
                if (isTypeChanged) {
                    schedule(user.getType(), ConnectedTimerModule.this.clientUseCase.getState());
                }
            }
        });

        clientUseCase.subscribe(new IVpnClientUseCase.Observer() {
            @Override
            public void onVpnClientStateChanged(@NonNull VpnState state) {
                schedule(ConnectedTimerModule.this.userUseCase.getUser().getType(), state);
            }

            @Override
            public void onVpnClientTimerTick(long timeMillis, long leftTime, long warningTime) {
            }
        });
    }

    /**
     * Config is read on every call, so changes apply at the next state or user-type change.
     */
    private void schedule(@NonNull UserType userType, @NonNull VpnState state) {
        ConnectedTimerConfig config = configUseCase.getConfig().getConnectedTimerConfig();

        if (config.isEnable() && UserType.isFree(userType)) {
            if (VpnState.isConnected(state)) {
                // Prevents a second schedule when Connected is reported again.
                if (task == null) {
                    task = new ConnectedTimerTask();
                    // Values are in seconds, e.g. delay 60 and period 300 fire at 60 s and then
                    // every 300 s. A period of 0 or less fires once.
                    if (config.getPeriodSeconds() > 0) {
                        timer.schedule(task, TimeUnit.SECONDS.toMillis(config.getDelaySeconds()), TimeUnit.SECONDS.toMillis(config.getPeriodSeconds()));
                    } else {
                        timer.schedule(task, TimeUnit.SECONDS.toMillis(config.getDelaySeconds()));
                    }
                }
            } else if (VpnState.isDisconnected(state) || VpnState.isError(state)) {
                cancel();
            }
        } else {
            cancel();
        }
    }

    private void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private final class ConnectedTimerTask extends TimerTask {

        /**
         * Created with the task on the thread calling schedule, so the event is posted to that
         * thread's looper, not run on the Timer thread.
         */
        private final Handler handler = new Handler();

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventsUseCase.event(IEvent.Name.CONNECTED_TIMER_EVENT);
                }
            });
        }
    }
}
