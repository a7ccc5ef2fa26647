/*
 * Mutable holder for preference defaults: two connection flags plus nested vibration,
 * disconnect-alert and locations configs. ConfigUseCase.merge takes the whole object from the
 * default config when a loaded one has none, and only its locations config when that alone is
 * missing.
 */
package com.selrorex.model.config;

public final class PreferencesConfig {

    private boolean oneClickConnect;
    private boolean connectOnBoot;
    private VibrationConfig vibrationConfig;
    private DisconnectAlertConfig disconnectAlertConfig;
    /**
     * Read by ConfigUseCase.merge to decide whether the default's locations config should be
     * copied in.
     */
    private LocationsConfig locationsConfig;

    public PreferencesConfig() {
        // Defaults: one-click connect off, connect on boot on, and a fresh instance of each nested
        // config so none starts null.
        this(false, true, new VibrationConfig(), new DisconnectAlertConfig(), new LocationsConfig());
    }

    /**
     * Stores the given nested objects as passed, with no null checks, so callers of this
     * constructor can leave them null.
     */
    @SuppressWarnings("WeakerAccess")
    public PreferencesConfig(boolean oneClickConnect, boolean connectOnBoot, VibrationConfig vibrationConfig, DisconnectAlertConfig disconnectAlertConfig, LocationsConfig locationsConfig) {
        this.oneClickConnect = oneClickConnect;
        this.connectOnBoot = connectOnBoot;
        this.vibrationConfig = vibrationConfig;
        this.disconnectAlertConfig = disconnectAlertConfig;
        this.locationsConfig = locationsConfig;
    }

    public boolean isOneClickConnect() {
        return oneClickConnect;
    }

    public void setOneClickConnect(boolean oneClickConnect) {
        this.oneClickConnect = oneClickConnect;
    }

    public boolean isConnectOnBoot() {
        return connectOnBoot;
    }

    public void setConnectOnBoot(boolean connectOnBoot) {
        this.connectOnBoot = connectOnBoot;
    }

    public VibrationConfig getVibrationConfig() {
        return vibrationConfig;
    }

    public void setVibrationConfig(VibrationConfig vibrationConfig) {
        this.vibrationConfig = vibrationConfig;
    }

    public DisconnectAlertConfig getDisconnectAlertConfig() {
        return disconnectAlertConfig;
    }

    public void setDisconnectAlertConfig(DisconnectAlertConfig disconnectAlertConfig) {
        this.disconnectAlertConfig = disconnectAlertConfig;
    }

    public LocationsConfig getLocationsConfig() {
        return locationsConfig;
    }

    public void setLocationsConfig(LocationsConfig locationsConfig) {
        this.locationsConfig = locationsConfig;
    }
}
