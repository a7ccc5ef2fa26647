/*
 * Shares the current user type with any number of UserTypeView observers. It follows the user use
 * case only while it has observers: when it becomes active it reads the current type and
 * subscribes, and when inactive it unsubscribes. Each new observer gets the current type at once,
 * and type changes are sent to every observer.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.arch.Observable;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;

public final class UserTypePresenter extends Observable<UserTypeView> implements IUserUseCase.Observer {

    private final IUserUseCase userUseCase;
    private UserType type;

    public UserTypePresenter(@NonNull IUserUseCase userUseCase) {
        this.userUseCase = userUseCase;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Read before subscribing, so onSubscribe has a type to send even before any change
        // callback.
        type = userUseCase.getUser().getType();

        userUseCase.subscribe(this);
    }

    @Override
    protected void onSubscribe(UserTypeView observer) {
        super.onSubscribe(observer);
        // Gives a new observer the current type at once, without waiting for a change.
        observer.onUserTypeChanged(type);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        userUseCase.unsubscribe(this);
    }

    @Override
    public void onUserChanged(@NonNull IUser user, boolean isTypeChanged) {
        // User updates that keep the same type are ignored, so observers hear only about real type
        // changes.
        if (isTypeChanged) {
            this.type = user.getType();
            for (UserTypeView observer : this) {
                observer.onUserTypeChanged(type);
            }
        }
    }
}
