/*
 * A mutable holder of the user's type and credentials, filled by the user service or by the local
 * repository.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A new user is FREE and has no credentials until the user service gives them.
 */
public final class User implements IUser {

    /**
     * Starting at FREE lets getType keep its NonNull promise before any setter has run.
     */
    private UserType type = UserType.FREE;
    /**
     * Username and password stay null until they are set, as getUsername and getPassword allow.
     */
    private String username;
    private String password;

    @NonNull
    @Override
    public UserType getType() {
        return type;
    }

    public void setType(@NonNull UserType type) {
        this.type = type;
    }

    @Nullable
    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }
}
