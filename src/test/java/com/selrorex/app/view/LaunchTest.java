/*
 * Starts SplashActivity with a launcher intent, checks that it hands off to MainActivity and
 * finishes, then builds MainActivity from that same intent. For a user who is neither trial nor
 * premium, the main fragment must be MainFreeFragment. Its button fields must be the very views
 * found in the activity's layout, and the location button must show the select-location prompt.
 */
package com.selrorex.app.view;

import android.content.Intent;

import com.selrorex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentReachesTheFreeMainScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainFreeFragment fragment = (MainFreeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_main");
        // assertSame checks identity, so a fragment field bound to a different or detached view
        // fails even if its text matches.
        assertSame(main.findViewById(R.id.btn_location), fragment.btnLocation);
        assertSame(main.findViewById(R.id.btn_connect), fragment.btnConnect);
        assertEquals(main.getString(R.string.select_location), fragment.btnLocation.getText().toString());
    }
}
