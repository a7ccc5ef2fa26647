package com.selrorex.model.ads;

/**
 * Base of the per-network settings held in AdsConfig, keyed there by Type.
 */
public abstract class AdNetwork {

    /**
     * Stored and sent by name(), so renaming a constant breaks stored and remote configs.
     */
    public enum Type {
        AD_MOB
    }
}
