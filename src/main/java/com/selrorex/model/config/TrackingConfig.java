package com.selrorex.model.config;

public final class TrackingConfig {

    private FirebaseConfig firebaseConfig;

    private GoogleConfig googleConfig;

    private FacebookConfig facebookConfig;

    /**
     * Each tracker gets a fresh, disabled config, which turns it off just as a missing one does.
     */
    public TrackingConfig() {
        setFirebaseConfig(new FirebaseConfig());
        setGoogleConfig(new GoogleConfig());
        setFacebookConfig(new FacebookConfig());
    }

    public FirebaseConfig getFirebaseConfig() {
        return firebaseConfig;
    }

    public void setFirebaseConfig(FirebaseConfig firebaseConfig) {
        this.firebaseConfig = firebaseConfig;
    }

    public GoogleConfig getGoogleConfig() {
        return googleConfig;
    }

    public void setGoogleConfig(GoogleConfig googleConfig) {
        this.googleConfig = googleConfig;
    }

    public FacebookConfig getFacebookConfig() {
        return facebookConfig;
    }

    public void setFacebookConfig(FacebookConfig facebookConfig) {
        this.facebookConfig = facebookConfig;
    }
}
