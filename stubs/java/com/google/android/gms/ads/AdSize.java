/*
 * Stand-in for the ad SDK's AdSize (the real SDK is not served here): see stubs/README.md.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner in dp; -1 as width means the full width of the screen.
 */
public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
