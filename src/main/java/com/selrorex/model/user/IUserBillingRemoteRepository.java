/*
 * The user service of a billing flavor: the base remote operations plus sending purchases.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.billing.Purchase;

public interface IUserBillingRemoteRepository extends IUserRemoteRepository {

    void purchases(@NonNull Purchase[] purchases, @NonNull ResponseCallback<Integer> callback);
}
