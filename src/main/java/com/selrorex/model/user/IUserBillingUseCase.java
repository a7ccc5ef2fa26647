package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.billing.Purchase;

/**
 * The user use case of a billing flavor; this flavor creates none.
 */
public interface IUserBillingUseCase extends IUserUseCase {

    void purchase(@NonNull Purchase[] purchases, @NonNull ResponseCallback<Integer> callback);

    void subscription(@NonNull Purchase[] purchases);
}
