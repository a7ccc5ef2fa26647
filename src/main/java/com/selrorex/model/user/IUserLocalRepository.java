package com.selrorex.model.user;

import android.support.annotation.NonNull;

public interface IUserLocalRepository {

    /**
     * The stored user, or defaultUser when none is stored.
     */
    @NonNull
    User getUser(@NonNull User defaultUser);

    void setUser(@NonNull User user);
}
