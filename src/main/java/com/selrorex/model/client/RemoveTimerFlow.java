package com.selrorex.model.client;

import android.support.annotation.NonNull;

import com.android.support.mvp.IView;
import com.selrorex.view.IRemoveTimerPremiumView;
import com.selrorex.view.IRemoveTimerPurchaseView;
import com.selrorex.view.IRemoveTimerReferrerView;

/**
 * How a free user gets rid of the session timer; each flow names the view that offers it.
 */
public enum RemoveTimerFlow {
    /**
     * Invite friends through the referrer link.
     */
    REFERRER(IRemoveTimerReferrerView.class),
    /**
     * Buy a one-off remove-timer product.
     */
    PURCHASE(IRemoveTimerPurchaseView.class),
    /**
     * Subscribe to premium.
     */
    PREMIUM(IRemoveTimerPremiumView.class);

    private final Class<? extends IView> viewClass;

    RemoveTimerFlow(@NonNull Class<? extends IView> viewClass) {
        this.viewClass = viewClass;
    }

    /**
     * The view interface to route to, e.g. with ViewRouter.onShowView.
     */
    @NonNull
    public Class<? extends IView> getViewClass() {
        return viewClass;
    }
}
