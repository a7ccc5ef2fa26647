package com.selrorex.model.client;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Counts a session down on the main thread: start ticks the full duration at once, then the time
 * left once a second, down to a last tick of 0. cancel stops the ticks; start begins again from
 * the full duration.
 */
public final class SessionTimer {

    private static final long TICK_MILLIS = 1000L;

    private final long durationMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    @Nullable
    private Listener listener;
    private long endMillis;
    private boolean running;

    public SessionTimer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    /**
     * The full duration before start, 0 once ended.
     */
    public long getLeftTimeMillis() {
        return running ? Math.max(0, endMillis - SystemClock.elapsedRealtime()) : (endMillis == 0 ? durationMillis : 0);
    }

    public void start() {
        cancel();
        running = true;
        endMillis = SystemClock.elapsedRealtime() + durationMillis;
        onTick();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        endMillis = 0;
    }

    private void onTick() {
        long left = getLeftTimeMillis();
        if (left <= 0) {
            running = false;
        } else {
            handler.postDelayed(tick, Math.min(TICK_MILLIS, left));
            // Rounded up to the second, so a tick shows 59000 rather than 58997, and 0 only at
            // the end.
            left = (left + TICK_MILLIS - 1) / TICK_MILLIS * TICK_MILLIS;
        }
        if (listener != null) {
            listener.onSessionTimerTick(this, left);
        }
    }

    public interface Listener {

        void onSessionTimerTick(@NonNull SessionTimer timer, long millis);
    }
}
