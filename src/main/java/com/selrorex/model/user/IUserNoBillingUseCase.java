/*
 * Extends the user use case with a callback-based timer request.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public interface IUserNoBillingUseCase extends IUserUseCase {
    void timer(@NonNull ResponseCallback<UserTimer> callback);
}
