package com.selrorex.model.application;

/**
 * The user's answer to the rate dialog. Stored by name(), so renaming a constant resets a saved
 * answer to NONE. Only YES unlocks the full location list for free users.
 */
public enum Rate {
    /**
     * Never answered.
     */
    NONE,
    /**
     * Agreed to rate the app.
     */
    YES
}
