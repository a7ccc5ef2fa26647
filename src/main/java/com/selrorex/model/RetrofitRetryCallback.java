/*
 * Retries a failed call by enqueueing a clone of it with this same callback after a fixed delay,
 * so the deadline set in the constructor covers all attempts. A success goes to the subclass's
 * onResponse.
 */
package com.selrorex.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Retries a failed call every RETRY_DELAY_MILLIS until retryMillis have passed since this callback
 * was made; only then is the failure reported.
 */
public abstract class RetrofitRetryCallback<T> extends RetrofitCallback<T> {

    private static final long RETRY_DELAY_MILLIS = 10000L;

    private final long deadlineMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RetrofitRetryCallback(long retryMillis, @NonNull ResponseCallback<T> callback) {
        super(callback);
        this.deadlineMillis = System.currentTimeMillis() + retryMillis;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, Throwable t) {
        // A retry is scheduled only if it would start by the deadline. With retryMillis 25000,
        // failures at 0 s and 10 s are retried, and a failure at 20 s is reported.
        if (System.currentTimeMillis() + RETRY_DELAY_MILLIS <= deadlineMillis) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // clone is needed because a Call that has already run cannot be enqueued
                    // again.
                    call.clone().enqueue(RetrofitRetryCallback.this);
                }
            }, RETRY_DELAY_MILLIS);
        } else {
            super.onFailure(call, t);
        }
    }
}
