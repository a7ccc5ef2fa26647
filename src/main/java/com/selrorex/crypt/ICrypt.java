package com.selrorex.crypt;

import android.support.annotation.Nullable;

/**
 * Reversible encryption of the text that the app and its servers exchange. Both directions give
 * null for null, and decrypt gives null for text it cannot decrypt.
 */
public interface ICrypt {

    @Nullable
    String encrypt(@Nullable String text);

    @Nullable
    String decrypt(@Nullable String text);
}
