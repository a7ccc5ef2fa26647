/*
 * Immutable pair of a setting's value and a flag telling whether the user set it rather than a
 * default.
 */
package com.selrorex.model.settings;

public final class Settings<T>  {
    private final T value;
    private final boolean byUser;

    public Settings(T value, boolean byUser) {
        this.value = value;
        this.byUser = byUser;
    }

    public T getValue() {
        return value;
    }

    public boolean isByUser() {
        return byUser;
    }
}
