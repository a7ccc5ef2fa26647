/*
 * Checks what LocationPresenter tells a LocationView as the location list, the selection and the
 * rating change. ApplicationUseCase sits on FakeApplicationRepository, which stores nothing and
 * returns the values of a new install. ConfigUseCase and UserNoBillingUseCase are built over
 * Robolectric SharedPreferences, with config defaults whose free list is [us] and full list is
 * [us, de]. RecordingView turns each view call into one string, so a test compares the whole call
 * sequence. Tests drive the presenter through applicationUseCase setters and presenter methods,
 * then read what the view received.
 */
package com.selrorex.presenter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selrorex.crypt.Crypt;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.Rate;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigRemoteRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventsUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserNoBillingRemoteRepository;
import com.selrorex.model.user.UserNoBillingUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LocationPresenterTest {

    /** A fresh install: nothing stored. ApplicationUseCase keeps its own copy of what it writes. */
    private static final class FakeApplicationRepository implements IApplicationRepository {
        /**
         * Setters drop their values and getters return fixed ones: no location, Rate.NONE, adding
         * locations allowed, zero timestamps and no clear hash.
         */
        @Override public Location getLocation() { return null; }
        @Override public void setLocation(Location location) { }
        @Override public Rate getRate() { return Rate.NONE; }
        @Override public void setRate(Rate rate) { }
        @Override public boolean isAddMoreLocations() { return true; }
        @Override public void setAddMoreLocations(boolean value) { }
        @Override public boolean isIPsecNotInitialized() { return false; }
        @Override public void setIPsecNotInitialized(boolean value) { }
        @Override public long getApplicationLastShowSeconds() { return 0; }
        @Override public void setApplicationLastShowSeconds(long value) { }
        @Override public long getWifiAlertLastShowSeconds() { return 0; }
        @Override public void setWifiAlertLastShowSeconds(long value) { }
        @Override public String getLocationClearHash() { return null; }
        @Override public void setLocationClearHash(String value) { }
    }

    /**
     * Each callback appends one line: "loading", "[codes] selected code-or-null", or "add more
     * true|false".
     */
    private static final class RecordingView implements LocationView {
        final List<String> calls = new ArrayList<>();

        @Override public void onLocationsLoading() { calls.add("loading"); }
        @Override public void onLocations(Location[] locations, Location selected) {
            calls.add(codes(locations) + " selected " + (selected != null ? selected.getCode() : null));
        }
        @Override public void onShowAddMoreLocations(boolean show) { calls.add("add more " + show); }
    }

    private static Location location(String code) {
        Location location = new Location();
        location.setCode(code);
        return location;
    }

    private static String codes(Location[] locations) {
        // Yields for example "[us, de]" for the full list.
        return Arrays.stream(locations).map(Location::getCode).collect(Collectors.toList()).toString();
    }

    /**
     * Tests compare these arrays by identity with assertSame, and setUp also hands them to the
     * config defaults, so the full array seen later is this one.
     */
    private final Location[] free = {location("us")};
    private final Location[] full = {location("us"), location("de")};
    private final ApplicationUseCase applicationUseCase = new ApplicationUseCase(new FakeApplicationRepository());
    private final RecordingView view = new RecordingView();
    private LocationPresenter presenter;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Crypt crypt = new Crypt();
        SharedPreferences storage = context.getSharedPreferences("presenter", Context.MODE_PRIVATE);
        Config defaults = new Config();
        defaults.setFreeLocations(free);
        defaults.setFullLocations(full);
        ConfigUseCase configUseCase = new ConfigUseCase(defaults, new ConfigLocalRepository(crypt, storage),
                new ConfigRemoteRepository(crypt, "app", "device", "android", "test", "1"));
        UserNoBillingUseCase userUseCase = new UserNoBillingUseCase(new User(), new UserLocalRepository(crypt, storage),
                new UserNoBillingRemoteRepository(crypt, "app", "device", "old-device", "android", "test", "1"));
        // The EventsUseCase has no events set.
        presenter = new LocationPresenter(new EventsUseCase(), applicationUseCase, userUseCase, configUseCase);
    }

    @Test
    public void viewGetsLoadingThenTheListWithTheSelection() {
        presenter.subscribe(view);
        // On subscribe, applicationUseCase has no locations yet, so the view gets the loading
        // call, then the add-more flag, which is true.
        assertEquals(Arrays.asList("loading", "add more true"), view.calls);

        view.calls.clear();
        applicationUseCase.setLocations(free);
        presenter.setLocation(free[0]);
        // setLocations alone pushes the list with no selection, and setLocation pushes it again
        // with us selected; each push is followed by an add-more line.
        assertEquals(Arrays.asList("[us] selected null", "add more true", "[us] selected us", "add more true"), view.calls);
    }

    @Test
    public void yesRatingUnlocksTheFullListForAFreeUser() {
        applicationUseCase.setLocations(free);
        presenter.subscribe(view);
        view.calls.clear();

        // With Rate.NONE the call returns true, which the message reads as a rating being needed
        // first, and it changes neither the list nor the view.
        assertTrue("rate first", presenter.addMoreLocations());
        assertSame(free, applicationUseCase.getLocations());
        assertTrue(view.calls.isEmpty());

        applicationUseCase.setRate(Rate.YES);
        // Setting YES makes ApplicationUseCase return the config's full array itself and pushes it
        // to the view, with add-more now false.
        assertSame(full, applicationUseCase.getLocations());
        assertEquals(Arrays.asList("[us, de] selected null", "add more false"), view.calls);
        // Once the full list is in place, the call returns false.
        assertFalse("already unlocked", presenter.addMoreLocations());
    }
}
