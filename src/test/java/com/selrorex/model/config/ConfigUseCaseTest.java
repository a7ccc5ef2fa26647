/*
 * Tests ConfigUseCase with fixed defaults, a real ConfigLocalRepository on SharedPreferences, and
 * a FakeRemote that answers synchronously. Stored or remote values take precedence over the
 * defaults, and the defaults fill whatever is missing. loadConfig skips a request until
 * loadIntervalMillis has passed since the last load, unless forced. A failed load resets the last
 * load time to 0 so the next call retries, and a successful one stores the config and load time
 * and notifies subscribers.
 */
package com.selrorex.model.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selrorex.crypt.Crypt;
import com.selrorex.model.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigUseCaseTest {

    /**
     * The only default domain, so every request made with the defaults goes to it.
     */
    private static final String DOMAIN = "http://config.example/";

    /** Records the domain asked for and answers at once. */
    private static final class FakeRemote implements IConfigRemoteRepository {
        /**
         * One entry per request, so its size counts the requests loadConfig made.
         */
        final List<String> domains = new ArrayList<>();
        Config answer = new Config();
        Throwable error;

        /**
         * Because the callback runs inside the call, the effects of loadConfig are complete when
         * it returns.
         */
        @Override
        public void getConfig(String baseUrl, ResponseCallback<Config> callback) {
            domains.add(baseUrl);
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(answer);
            }
        }
    }

    private final Crypt crypt = new Crypt();
    private final SharedPreferences storage =
            RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    private final ConfigLocalRepository local = new ConfigLocalRepository(crypt, storage);
    private final FakeRemote remote = new FakeRemote();

    /**
     * Built fresh on each call, so no test sees another's changes to the defaults.
     */
    private static Config defaults() {
        Config defaults = new Config();
        defaults.setDomains(new String[]{DOMAIN});
        defaults.setUserServiceDomain("http://user.default/");
        defaults.setLoadIntervalMillis(60000L);
        defaults.getPreferencesConfig().getLocationsConfig().setClearHash("default-hash");
        return defaults;
    }

    @Test
    public void storedConfigWinsAndDefaultsFillGaps() {
        Config defaults = defaults();
        // With nothing stored, getConfig returns the defaults object itself.
        assertSame("nothing stored", defaults, new ConfigUseCase(defaults, local, remote).getConfig());

        Config stored = new Config();
        stored.setDomains(new String[]{"http://stored.example/"});
        // The empty URL gives way to the default value, as the null fields do.
        stored.setWhatIsMyIpUrl("");
        stored.setLoadIntervalMillis(777L);
        // A null section is replaced by the defaults' own object, as assertSame checks, and a null
        // nested section is filled as well, which the "default-hash" value shows.
        stored.setTimerConfig(null);
        stored.getPreferencesConfig().setLocationsConfig(null);
        local.setConfig(stored);

        Config config = new ConfigUseCase(defaults, local, remote).getConfig();
        assertArrayEquals(new String[]{"http://stored.example/"}, config.getDomains());
        assertEquals(777L, config.getLoadIntervalMillis());
        assertEquals("http://user.default/", config.getUserServiceDomain());
        assertEquals(defaults.getWhatIsMyIpUrl(), config.getWhatIsMyIpUrl());
        assertSame(defaults.getTimerConfig(), config.getTimerConfig());
        assertEquals("default-hash", config.getPreferencesConfig().getLocationsConfig().getClearHash());
    }

    @Test
    public void loadIsThrottledUnlessForcedAndRetriedAfterAnError() {
        // Last load 30 s ago against the defaults' 60 s interval, so an unforced load is not due.
        local.setLastLoadTimeMillis(System.currentTimeMillis() - 30000L);
        ConfigUseCase useCase = new ConfigUseCase(defaults(), local, remote);
        assertFalse(useCase.loadConfig(false));
        assertTrue(remote.domains.isEmpty());

        // A forced load ignores the interval and returns true for the attempt even though the
        // answer is an error; the error sets the last load time to 0.
        remote.error = new IOException("offline");
        assertTrue(useCase.loadConfig(true));
        assertEquals(DOMAIN, remote.domains.get(0));
        assertEquals(0L, local.getLastLoadTimeMillis());
        remote.error = null;
        remote.answer.setLoadIntervalMillis(60000L);
        // Load time 0 makes the next unforced call due at once. This time it succeeds and records
        // the current time, so the call after it is throttled again.
        assertTrue("retried at once", useCase.loadConfig(false));
        assertFalse("just loaded", useCase.loadConfig(false));
        assertEquals(2, remote.domains.size());

        // 60 s elapsed with a 60 s interval counts as due.
        local.setLastLoadTimeMillis(System.currentTimeMillis() - 60000L);
        assertTrue("interval passed", new ConfigUseCase(defaults(), local, remote).loadConfig(false));
        SharedPreferences empty = RuntimeEnvironment.getApplication().getSharedPreferences("empty", Context.MODE_PRIVATE);
        // No domain is stored and none is given by the defaults, so even a forced load makes no
        // request and returns false.
        ConfigUseCase noDomains = new ConfigUseCase(new Config(), new ConfigLocalRepository(crypt, empty), remote);
        assertFalse("no domain, no request", noDomains.loadConfig(true));
        assertEquals(3, remote.domains.size());
    }

    @Test
    public void successPersistsLoadTimeAndNotifiesRemoteMergedOverDefaults() {
        Config stored = new Config();
        stored.setDomains(new String[]{DOMAIN});
        stored.setUserServiceDomain("http://user.stored/");
        local.setConfig(stored);
        ConfigUseCase useCase = new ConfigUseCase(defaults(), local, remote);
        List<Config> loaded = new ArrayList<>();
        useCase.subscribe(loaded::add);
        remote.answer.setDomains(new String[]{"http://remote.example/"});
        remote.answer.setUserServiceDomain(null);

        long before = System.currentTimeMillis();
        assertTrue(useCase.loadConfig(false));
        long after = System.currentTimeMillis();

        // The subscriber receives the merged config exactly once, and it is the same object
        // getConfig then returns.
        assertEquals(1, loaded.size());
        Config config = loaded.get(0);
        assertSame(config, useCase.getConfig());
        assertArrayEquals(new String[]{"http://remote.example/"}, config.getDomains());
        assertEquals("gap filled from defaults, not from the old config", "http://user.default/", config.getUserServiceDomain());
        long loadTime = local.getLastLoadTimeMillis();
        // The stored load time falls between the clock readings taken around the call.
        assertTrue(loadTime >= before && loadTime <= after);
        assertArrayEquals(new String[]{"http://remote.example/"}, new ConfigLocalRepository(crypt, storage).getConfig().getDomains());
    }
}
