/*
 * Adds the timer request to the generic user use case, pairing a plain local repository with a
 * remote repository that can fetch timers.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public class UserNoBillingUseCase
        extends UserUseCase<IUserLocalRepository, IUserNoBillingRemoteRepository>
        implements IUserNoBillingUseCase {

    public UserNoBillingUseCase(@NonNull User user,
                                @NonNull final IUserLocalRepository localRepository,
                                @NonNull final IUserNoBillingRemoteRepository remoteRepository) {
        super(user, localRepository, remoteRepository);
    }

    @Override
    public final void timer(@NonNull final ResponseCallback<UserTimer> callback) {
        // The request goes out through the remote repository, so setDomain must have run first, or
        // the callback receives a NullPointerException.
        remoteRepository.timer(new TimerResponseCallback(callback));
    }

    /**
     * Forwards success and error unchanged to the caller's callback and adds no handling of its
     * own.
     */
    private class TimerResponseCallback implements ResponseCallback<UserTimer> {
        private final ResponseCallback<UserTimer> callback;

        private TimerResponseCallback(ResponseCallback<UserTimer> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull UserTimer timer) {
            callback.onSuccess(timer);
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            callback.onError(throwable);
        }
    }
}
