/*
 * Declares the observable user use case: domain setup, user access and type changes, user and
 * referrer requests.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.arch.IObservable;
import com.selrorex.model.ResponseCallback;

public interface IUserUseCase extends IObservable<IUserUseCase.Observer> {
    void setDomain(@NonNull String domain);

    @NonNull
    IUser getUser();

    void setType(@NonNull UserType type);

    void user();

    void referrer(@NonNull String referrer);
    void installReferrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback);

    interface Observer {
        /**
         * isTypeChanged tells whether the user's type differs from what it was before the change.
         */
        void onUserChanged(@NonNull IUser user, boolean isTypeChanged);
    }
}
