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
     * Rounded up to the second, as the ticks are: the full duration before start, 0 once ended.
     */
    public long getLeftTimeMillis() {
        return (getExactLeftTimeMillis() + TICK_MILLIS - 1) / TICK_MILLIS * TICK_MILLIS;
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

    private long getExactLeftTimeMillis() {
        return running ? Math.max(0, endMillis - SystemClock.elapsedRealtime()) : (endMillis == 0 ? durationMillis : 0);
    }

    private void onTick() {
        long left = getExactLeftTimeMillis();
        if (left <= 0) {
            running = false;
        } else {
            handler.postDelayed(tick, Math.min(TICK_MILLIS, left));
        }
        // Rounded up, so a tick shows 59000 rather than 58997, and 0 only at the end.
        if (listener != null) {
            listener.onSessionTimerTick(this, getLeftTimeMillis());
        }
    }

    public interface Listener {

        void onSessionTimerTick(@NonNull SessionTimer timer, long millis);
    }
}
