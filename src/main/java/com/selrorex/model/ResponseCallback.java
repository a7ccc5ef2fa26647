package com.selrorex.model;

import android.support.annotation.NonNull;

/**
 * Result of a server request; exactly one of the two methods is called, on the main thread.
 */
public interface ResponseCallback<T> {

    void onSuccess(@NonNull T result);

    void onError(@NonNull Throwable throwable);
}
