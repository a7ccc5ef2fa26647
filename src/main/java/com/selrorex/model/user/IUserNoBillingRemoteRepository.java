/*
 * The user service of a flavor without billing: the base remote operations plus fetching a
 * UserTimer.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public interface IUserNoBillingRemoteRepository extends IUserRemoteRepository {

    void timer(@NonNull ResponseCallback<UserTimer> callback);
}
