package com.selrorex.model.billing;

/**
 * A product of the store, as a billing flavor hands it over.
 */
public interface Product {

    String getId();
}
