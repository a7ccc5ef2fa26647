package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ResponseCallback;

/**
 * The user service: the user with its credentials, and the referrer reports.
 */
public interface IUserRemoteRepository {

    void setDomain(@NonNull String domain);

    void user(@Nullable String username, @NonNull ResponseCallback<User> callback);

    void referrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback);

    void installReferrer(@NonNull String installReferrer, @NonNull ResponseCallback<Integer> callback);
}
