package com.selrorex.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base of the Retrofit callbacks: subclasses turn the response into a result for callback, and a
 * failed call reports its error. callback hands both to the main thread, as Retrofit does on a
 * device, so the app's code always runs there whatever thread Retrofit calls back on.
 */
public abstract class RetrofitCallback<T> implements Callback<ResponseBody> {

    protected final ResponseCallback<T> callback;

    public RetrofitCallback(@NonNull ResponseCallback<T> callback) {
        this.callback = new MainThreadCallback<>(callback);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError(t);
    }

    private static final class MainThreadCallback<T> implements ResponseCallback<T> {

        private final ResponseCallback<T> callback;
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadCallback(@NonNull ResponseCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull final T result) {
            run(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }

        @Override
        public void onError(@NonNull final Throwable throwable) {
            run(new Runnable() {
                @Override
                public void run() {
                    callback.onError(throwable);
                }
            });
        }

        private void run(@NonNull Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
