package com.android.support.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Presenter with at most one attached view. Attaching another view detaches the previous one
 * first; detaching a view that is not attached does nothing.
 */
public abstract class SinglePresenter<V extends IView> implements Presenter<V> {

    @Nullable
    private V view;

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        if (view != null) {
            detachView(view);
        }
    }

    @Override
    public final void attachView(@NonNull V view) {
        if (this.view != view) {
            if (this.view != null) {
                detachView(this.view);
            }
            this.view = view;
            onViewAttached(view);
        }
    }

    @Override
    public final void detachView(@NonNull V view) {
        if (this.view == view) {
            this.view = null;
            onViewDetached(view);
        }
    }

    @Nullable
    @Override
    public final V getView() {
        return view;
    }

    protected void onViewAttached(@NonNull V view) {
    }

    protected void onViewDetached(@NonNull V view) {
    }
}
