package com.android.support.mvp;

import android.support.annotation.NonNull;

/**
 * Opens the view of the given class, passing the extra args along.
 */
public interface IViewRouter {
    void openView(@NonNull Class<? extends IView> viewClazz, Object... args);
}
