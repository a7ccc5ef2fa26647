/*
 * Saves and restores one User under a single SharedPreferences key. setUser writes type, username
 * and password into a JSON object, encrypts its text with ICrypt and saves it. getUser reads and
 * decrypts that string and rebuilds a User, returning the caller's defaultUser when there is
 * nothing to read or the text cannot be parsed.
 */
package com.selrorex.model.user;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Keeps the user, credentials included, as encrypted JSON in SharedPreferences.
 */
public final class UserLocalRepository implements IUserLocalRepository {

    private static final String KEY_USER = "user";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    private final ICrypt crypt;
    private final SharedPreferences storage;

    public UserLocalRepository(@NonNull ICrypt crypt, @NonNull SharedPreferences storage) {
        this.crypt = crypt;
        this.storage = storage;
    }

    @NonNull
    @Override
    public User getUser(@NonNull User defaultUser) {
        // When the key is absent the stored string is null; whatever decrypt makes of it, a null
        // result returns defaultUser itself.
        String json = crypt.decrypt(storage.getString(KEY_USER, null));
        if (json == null) {
            return defaultUser;
        }
        try {
            JsonObject jsonUser = new JsonParser().parse(json).getAsJsonObject();
            User user = new User();
            // A missing type reads as FREE. An unknown stored name makes valueOf throw
            // IllegalArgumentException, which is caught below, so the whole stored user gives way
            // to defaultUser.
            user.setType(UserType.valueOf(GsonUtils.getAsString(jsonUser, KEY_TYPE, UserType.FREE.name())));
            user.setUsername(GsonUtils.getAsString(jsonUser, KEY_USERNAME));
            user.setPassword(GsonUtils.getAsString(jsonUser, KEY_PASSWORD));
            return user;
        } catch (RuntimeException e) {
            // Unreadable, e.g. written by another version: start over with the default.
            e.printStackTrace();
            return defaultUser;
        }
    }

    @Override
    public void setUser(@NonNull User user) {
        JsonObject jsonUser = new JsonObject();
        jsonUser.addProperty(KEY_TYPE, user.getType().name());
        jsonUser.addProperty(KEY_USERNAME, user.getUsername());
        jsonUser.addProperty(KEY_PASSWORD, user.getPassword());
        // SharedPreferences apply writes to disk in the background, but a getUser right after this
        // already sees the new string.
        storage.edit().putString(KEY_USER, crypt.encrypt(jsonUser.toString())).apply();
    }
}
