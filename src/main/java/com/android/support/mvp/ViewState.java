package com.android.support.mvp;

import android.support.annotation.NonNull;

/**
 * A remembered value that a view shows. apply() shows it on the presenter's attached view, if
 * any; apply(view) on the given view.
 */
public abstract class ViewState<V extends IView> {

    private final Presenter<V> presenter;

    public ViewState(@NonNull Presenter<V> presenter) {
        this.presenter = presenter;
    }

    public final void apply() {
        V view = presenter.getView();
        if (view != null) {
            apply(view);
        }
    }

    public abstract void apply(@NonNull V view);
}
