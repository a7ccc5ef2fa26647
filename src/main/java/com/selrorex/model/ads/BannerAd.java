package com.selrorex.model.ads;

/**
 * Banner placement. It holds only the providers inherited from Ad.
 */
public final class BannerAd extends Ad {
}
