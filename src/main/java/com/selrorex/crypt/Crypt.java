/*
 * Turns text into Base64 and back: the constructor derives one AES key, encrypt puts a new random
 * IV in front of the cipher text, and decrypt splits that IV off the decoded bytes before
 * decrypting the rest. The key and the SecureRandom are shared by both directions, while each call
 * gets its own Cipher instance.
 */
package com.selrorex.crypt;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with PKCS5 padding. The key is the first 16 bytes of the SHA-256 of PASSPHRASE; a
 * random 16-byte IV goes in front of the cipher text, and the whole is Base64 without line breaks.
 * The servers speak the same scheme.
 */
public final class Crypt implements ICrypt {

    private static final String PASSPHRASE = "vpn_unblock";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public Crypt() {
        try {
            // Any failure while deriving the key becomes an IllegalStateException, so a Crypt
            // object never exists without a key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(UTF_8));
            // copyOf keeps the first 16 of the digest's 32 bytes, which makes the key AES-128.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    @Override
    public String encrypt(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // Because the IV is new on every call, the same text encrypts to a different string
            // each time.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // Layout of data: bytes 0 to 15 are the IV and the rest is cipher text. For example, a
            // 5-byte text pads to 16 cipher bytes, giving 32 bytes, which encode to 44 Base64
            // characters.
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    @Override
    public String decrypt(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // Data of 16 bytes or fewer has no cipher text after the IV, so it gives null without
            // a decryption attempt.
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
        } catch (Exception e) {
            // Not Base64, or not encrypted with this key.
            return null;
        }
    }
}
