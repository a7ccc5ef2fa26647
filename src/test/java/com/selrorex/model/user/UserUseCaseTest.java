/*
 * Drives UserNoBillingUseCase against a FakeRemote that answers user() synchronously and a
 * UserLocalRepository over Robolectric SharedPreferences. Each subscriber notice (user,
 * typeChanged) is recorded as "TYPE:username:typeChanged". What was persisted is checked by
 * building a second use case over the same storage with newUseCase() and reading its user. One
 * test covers successful fetches, a type change and a failed fetch; the other covers setType.
 */
package com.selrorex.model.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selrorex.crypt.Crypt;
import com.selrorex.model.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** UserUseCase as the app uses it, through UserNoBillingUseCase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserUseCaseTest {

    /** Answers user() at once with the set user or error, recording the username asked for. */
    private static final class FakeRemote implements IUserNoBillingRemoteRepository {
        /**
         * Every username passed to user(), in call order, so a test can check which name the use
         * case asked with.
         */
        final List<String> usernames = new ArrayList<>();
        User answer;
        Throwable error;

        @Override
        public void user(String username, ResponseCallback<User> callback) {
            usernames.add(username);
            // error wins over answer when both are set, which the failure step of the first test
            // relies on, since answer is still set there.
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(answer);
            }
        }

        /**
         * The other calls never call back, so nothing in these tests waits on them.
         */
        @Override public void setDomain(String domain) { }
        @Override public void timer(ResponseCallback<UserTimer> callback) { }
        @Override public void referrer(String referrer, ResponseCallback<Integer> callback) { }
        @Override public void installReferrer(String installReferrer, ResponseCallback<Integer> callback) { }
    }

    private final Crypt crypt = new Crypt();
    private final SharedPreferences storage =
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    private final FakeRemote remote = new FakeRemote();
    private final List<String> changes = new ArrayList<>();
    private UserNoBillingUseCase useCase;

    @Before
    public void setUp() {
        useCase = newUseCase();
        // A notice for a FREE user "u1" with no type change is recorded as "FREE:u1:false".
        useCase.subscribe((user, typeChanged) -> changes.add(user.getType() + ":" + user.getUsername() + ":" + typeChanged));
    }

    private UserNoBillingUseCase newUseCase() {
        // A fresh User and repository over the same preferences, so the returned use case shows
        // what was stored rather than the first use case's memory.
        return new UserNoBillingUseCase(new User(), new UserLocalRepository(crypt, storage), remote);
    }

    private static User user(UserType type, String username, String password) {
        User user = new User();
        user.setType(type);
        user.setUsername(username);
        user.setPassword(password);
        return user;
    }

    @Test
    public void userRequestStoresTheResultAndIgnoresErrors() {
        remote.answer = user(UserType.FREE, "u1", "p1");
        useCase.user();
        // typeChanged is false because a new User already counts as FREE, as
        // setTypeNotifiesOnlyOnChange also shows.
        assertEquals("[FREE:u1:false]", changes.toString());
        IUser stored = newUseCase().getUser();
        assertEquals("u1", stored.getUsername());
        assertEquals("p1", stored.getPassword());

        remote.answer = user(UserType.PREMIUM, "u1", "p2");
        useCase.user();
        // Going from FREE to PREMIUM gives typeChanged true.
        assertEquals("[FREE:u1:false, PREMIUM:u1:true]", changes.toString());
        // Index 1 is the second request, which sends the username stored from the first answer.
        assertEquals("asks with the current username", "u1", remote.usernames.get(1));
        assertEquals(UserType.PREMIUM, newUseCase().getUser().getType());

        IUser before = useCase.getUser();
        remote.error = new IOException("offline");
        useCase.user();
        // On error the use case keeps the same User object and sends no notice, so the count stays
        // at 2, and storage still holds "p2".
        assertSame(before, useCase.getUser());
        assertEquals(2, changes.size());
        assertEquals("p2", newUseCase().getUser().getPassword());
    }

    @Test
    public void setTypeNotifiesOnlyOnChange() {
        useCase.setType(UserType.FREE);
        assertTrue(changes.isEmpty());
        useCase.setType(UserType.TRIAL);
        // The username is null because nothing was fetched in this test; the next line shows that
        // setType also persists the type.
        assertEquals("[TRIAL:null:true]", changes.toString());
        assertEquals(UserType.TRIAL, newUseCase().getUser().getType());
    }
}
