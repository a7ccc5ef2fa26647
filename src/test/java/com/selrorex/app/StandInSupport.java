package com.selrorex.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.arch.ModelProvider;
import com.selrorex.model.config.Config;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What these tests share: the app as VpnApplication joins it, started from its launcher, against
 * the stand-in for its servers (stubs/backend) on port 443, where the test hosts file sends the
 * servers' names. Each test waits until the served config and user have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInSupport {

    static Backend backend;
    private static final PrintStream CONSOLE = System.out;

    VpnApplication app;
    ApplicationComponent component;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void setUpApp() throws Exception {
        // The user has allowed the app's VPN before, so the system asks nothing.
        ShadowVpnService.setPrepareResult(null);
        app = (VpnApplication) RuntimeEnvironment.getApplication();
        component = app.getApplicationComponent();
        // Android makes one application per process; here each test makes one, and each registered
        // its factories in ModelProvider's static list, where the first one wins. Keep this test's.
        Field factories = ModelProvider.class.getDeclaredField("FACTORIES");
        factories.setAccessible(true);
        List<?> list = (List<?>) factories.get(null);
        list.subList(0, list.size() - 1).clear();
        // The splash tries its launch ad once per process; each test is a new launch.
        Field launched = SplashActivity.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.setBoolean(null, false);
        waitFor("the served config and user", () -> config().getFreeLocations() != null
                && app.getUserUseCase().getUser().getUsername() != null);
    }

    @After
    public void restoreConsole() {
        System.setOut(CONSOLE);
    }

    /** What the stand-in logs, one line per answer, from now until the test ends. */
    static StringBuffer backendLog() {
        StringBuffer log = new StringBuffer();
        System.setOut(new PrintStream(CONSOLE, true) {
            @Override
            public void println(String line) {
                log.append(line).append('\n');
                super.println(line);
            }
        });
        return log;
    }

    Config config() {
        return component.getConfigUseCase().getConfig();
    }

    /** Replaces the config as a load from the config server would. */
    void apply(Config config) {
        component.getConfigUseCase().setConfig(config);
        idle();
    }

    VpnState state() {
        return component.getClientUseCase().getState();
    }

    /**
     * The launcher intent to SplashActivity, and the main screen it opens once a launch ad has
     * shown or timed out (the Robolectric clock is moved on for it).
     */
    ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        for (int i = 0; next == null && i < 600; i++) {
            advance(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", next);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        idle();
        return main;
    }

    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Moves the main looper's clock on. */
    static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed by the clock, which Robolectric holds still: about 15 s.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
        idle();
    }

    void waitConnected() {
        waitFor("connected", () -> VpnState.isConnected(state()));
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the row of a list, as a tap does. */
    static void pick(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** The colour of the main screen's toolbar title. */
    static int titleColor(MainActivity main) {
        Spanned title = (Spanned) ((TextView) main.findViewById(R.id.toolbar_title)).getText();
        return title.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** The shown dialog of the dialog fragment under the tag, or null. */
    static AlertDialog dialog(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? (AlertDialog) fragment.getDialog() : null;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
