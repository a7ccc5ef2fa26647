package com.selrorex.presenter;

import android.support.annotation.Nullable;

import com.selrorex.view.IMainFreeView;

public interface IMainFreePresenter extends IMainTypePresenter<IMainFreeView> {

    /**
     * source names where the user asked, for analytics.
     */
    void premiumAccount(@Nullable String source);

    void removeTimer(@Nullable String source);

    void resetTimer();
}
