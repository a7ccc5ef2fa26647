/*
 * Checks that Crypt's encrypt and decrypt round-trip non-ASCII JSON text, and that two encryptions
 * of one text differ. decrypt must return null instead of throwing for null input, text that is
 * not Base64, input too short to hold an IV and data, and data not encrypted with its key.
 */
package com.selrorex.crypt;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptTest {

    private final Crypt crypt = new Crypt();

    @Test
    public void encryptedTextDecryptsBackAndDiffersEachTime() {
        String text = "{\"username\":\"user-1\",\"password\":\"pässword ✓\"}";
        String first = crypt.encrypt(text);
        String second = crypt.encrypt(text);
        assertNotEquals(text, first);
        assertNotEquals("random IV per encryption", first, second);
        assertEquals(text, crypt.decrypt(first));
        assertEquals(text, crypt.decrypt(second));
    }

    @Test
    public void decryptGivesNullForNullAndForeignText() {
        assertNull(crypt.decrypt(null));
        assertNull("not Base64", crypt.decrypt("utm_source=google-play&utm_medium=organic"));
        assertNull("too short for IV and data", crypt.decrypt("AAAAAAAA"));
        assertNull("not encrypted with this key", crypt.decrypt("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"));
    }
}
