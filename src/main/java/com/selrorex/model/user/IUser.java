package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The user's type and VPN credentials.
 */
public interface IUser {

    @NonNull
    UserType getType();

    @Nullable
    String getUsername();

    @Nullable
    String getPassword();
}
