/*
 * Event action of type "interstitial" carrying display options: force and only-loaded flags, a
 * show behavior and the ad providers to use. All of them are plain mutable fields filled by
 * setters, such as those the JSON mapper calls.
 */
package com.selrorex.model.events;

import com.selrorex.model.ads.AdProvider;

public final class InterstitialEventAction extends EventAction {

    /**
     * Passed to the base constructor, so getType always returns "interstitial" for this class.
     */
    public static final String TYPE = "interstitial";

    public enum ShowBehavior {
        /**
         * Do nothing. Popup or foreground show waiting
         */
        NONE,
        /**
         * Show only in foreground
         */
        FOREGROUND,
        /**
         * Show only with popup
         */
        POPUP,
        /**
         * Show inside task back stack only.
         */
        CLEAR_TOP
    }

    private boolean showForce;
    private boolean showOnlyLoaded;
    /**
     * Stays null until set. The mapper substitutes FOREGROUND for a missing or unrecognised name.
     */
    private ShowBehavior showBehavior;
    /**
     * The setter stores the caller's array reference and the getter returns it directly, so
     * changes by either side are shared.
     */
    private AdProvider[] providers;

    public InterstitialEventAction() {
        super(TYPE);
    }

    public boolean isShowForce() {
        return showForce;
    }

    public void setShowForce(boolean showForce) {
        this.showForce = showForce;
    }

    public boolean isShowOnlyLoaded() {
        return showOnlyLoaded;
    }

    public void setShowOnlyLoaded(boolean showOnlyLoaded) {
        this.showOnlyLoaded = showOnlyLoaded;
    }

    public ShowBehavior getShowBehavior() {
        return showBehavior;
    }

    public void setShowBehavior(ShowBehavior showBehavior) {
        this.showBehavior = showBehavior;
    }

    public AdProvider[] getProviders() {
        return providers;
    }

    public void setProviders(AdProvider[] providers) {
        this.providers = providers;
    }
}
