package com.selrorex.model.billing;

import android.support.annotation.NonNull;

/**
 * The store's billing, handed in by a billing flavor; this flavor creates none.
 */
public interface IBillingUseCase {

    void register(@NonNull Observer observer);

    void checkSubscription(@NonNull String[] productIds);

    void checkPurchase(@NonNull String[] productIds);

    /**
     * Blocks until the store answers; not for the main thread.
     */
    Product[] getSubscriptionDetails(@NonNull String... productIds);

    interface Observer {

        void onBillingPrepared();

        void onBillingNotSupported();

        void onPurchase(@NonNull Purchase[] purchases);
    }
}
