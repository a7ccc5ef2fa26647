package com.selrorex.arch;

import android.support.annotation.NonNull;

/**
 * Shows the view that stands for the given view interface. Returns false when this router does
 * not know that view.
 */
public interface ViewRouter {

    boolean onShowView(@NonNull Class<?> view, Object... args);
}
