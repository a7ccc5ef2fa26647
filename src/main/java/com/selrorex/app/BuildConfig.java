package com.selrorex.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.tunnelapp";
    public static final String APPLICATION_NAME = "vpn_unblock";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "no_billing";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.1.3";
    public static final boolean PREMIUM_ACCOUNT_ENABLED = false;
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
