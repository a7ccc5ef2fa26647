/*
 * Checks that the referrer ReferrerUtils puts into the Play Store link for the app's package
 * decrypts back to the device id, and that a plain store campaign referrer gives null.
 */
package com.selrorex.utils;

import android.app.Application;
import android.content.Context;

import com.selrorex.crypt.Crypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReferrerUtilsTest {

    private final Crypt crypt = new Crypt();

    @Test
    public void playLinkReferrerDecryptsToTheDeviceId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = ReferrerUtils.getGooglePlayAppUrl(context, crypt, "device-42");
        assertTrue(url, url.startsWith("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer="));

        // Play hands the installed app the URL-decoded referrer value.
        String referrer = URLDecoder.decode(url.substring(url.indexOf("&referrer=") + 10), "UTF-8");
        assertEquals("device-42", ReferrerUtils.decryptReferrer(crypt, referrer));
        // Text that Crypt did not encrypt gives null here rather than an exception.
        assertNull("a store campaign referrer", ReferrerUtils.decryptReferrer(crypt, "utm_source=google-play&utm_medium=organic"));
    }
}
