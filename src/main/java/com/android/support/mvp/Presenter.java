package com.android.support.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Lives from create to destroy; a view is attached in between while it is shown.
 */
public interface Presenter<V extends IView> {

    void create();

    void destroy();

    void attachView(@NonNull V view);

    void detachView(@NonNull V view);

    @Nullable
    V getView();
}
