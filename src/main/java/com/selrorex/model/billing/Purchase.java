package com.selrorex.model.billing;

/**
 * A purchase reported by the store, as a billing flavor hands it over.
 */
public interface Purchase {

    String getId();

    String getDeveloperPayload();

    String getToken();

    boolean isPurchased();
}
