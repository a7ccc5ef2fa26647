/*
 * Builds the settings screen from a preference XML resource and keeps it in step with an injected
 * presenter in both directions. User edits arrive through onPreferenceChange and
 * onPreferenceClick. They are routed by preference key and passed to the presenter as typed
 * values. The presenter pushes state back through the ISettingsTypeView callbacks, which rewrite
 * checkboxes, list entries, summaries and enabled flags. The presenter is created once the rows
 * are bound, attached only between onResume and onPause, and destroyed with the fragment.
 * Subclasses pick which optional rows can appear through three overridable visibility hooks.
 */
package com.selrorex.app.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.Countries;
import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.model.application.Location;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.presenter.ISettingsTypePresenter;
import com.selrorex.view.ISettingsTypeView;

import javax.inject.Inject;

/**
 * P is whatever presenter type the subclass injects, and the fragment only uses it through the
 * ISettingsTypePresenter methods.
 */
public abstract class SettingsTypeFragment<P extends ISettingsTypePresenter> extends BasePreferenceFragment implements ISettingsTypeView, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * These keys must match the keys declared in R.xml.settings, because they are both the lookup
     * for findPreference and the switch labels that route change and click events.
     */
    private static final String PREF_ONE_CLICK_CONNECT = "one_click_connect";
    private static final String PREF_CONNECT_ON_BOOT = "connect_on_boot";
    private static final String PREF_WIFI_ALERT = "wifi_alert";
    private static final String PREF_DEFAULT_LOCATION = "default_location";
    private static final String PREF_VPN_CLIENT_TYPE = "vpn_client_type";
    private static final String PREF_PROTOCOL = "protocol";
    private static final String PREF_SPLIT_TUNNELING = "split_tunneling";
    private static final String PREF_VERSION = "version";

    /**
     * These fields are bound in onCreatePreferences, and every view callback below dereferences
     * them, so a presenter callback arriving before that method finishes would hit null.
     */
    protected CheckBoxPreference oneClickConnectPreference;
    protected CheckBoxPreference connectOnBootPreference;
    protected CheckBoxPreference wifiAlertPreference;
    protected Preference defaultLocationPreference;
    protected ListPreference vpnClientTypePreference;
    protected ListPreference protocolPreference;
    protected CheckBoxPreference splitTunnelingPreference;
    protected Preference versionPreference;

    /**
     * onCreatePreferences calls create() on this field, so injection has to have set it by then.
     */
    @Inject
    protected P presenter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);

        // The casts assume the XML declares each key with this preference type. A missing key
        // yields null, and the listener calls below would then throw.
        oneClickConnectPreference = (CheckBoxPreference) findPreference(PREF_ONE_CLICK_CONNECT);
        connectOnBootPreference = (CheckBoxPreference) findPreference(PREF_CONNECT_ON_BOOT);
        wifiAlertPreference = (CheckBoxPreference) findPreference(PREF_WIFI_ALERT);
        defaultLocationPreference = findPreference(PREF_DEFAULT_LOCATION);
        vpnClientTypePreference = (ListPreference) findPreference(PREF_VPN_CLIENT_TYPE);
        protocolPreference = (ListPreference) findPreference(PREF_PROTOCOL);
        splitTunnelingPreference = (CheckBoxPreference) findPreference(PREF_SPLIT_TUNNELING);
        versionPreference = findPreference(PREF_VERSION);

        // Checkbox and list rows get the change listener. The default-location and version rows
        // only act on tap, so they get the click listener instead.
        oneClickConnectPreference.setOnPreferenceChangeListener(this);
        connectOnBootPreference.setOnPreferenceChangeListener(this);
        wifiAlertPreference.setOnPreferenceChangeListener(this);
        defaultLocationPreference.setOnPreferenceClickListener(this);
        vpnClientTypePreference.setOnPreferenceChangeListener(this);
        protocolPreference.setOnPreferenceChangeListener(this);
        splitTunnelingPreference.setOnPreferenceChangeListener(this);
        versionPreference.setOnPreferenceClickListener(this);

        // The default-location row stays hidden unless a subclass overrides
        // isDefaultLocationVisible to return true.
        defaultLocationPreference.setVisible(isDefaultLocationVisible());

        // create() comes after all binding and listener setup, so any state the presenter pushes
        // back finds every row ready.
        presenter.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attach and detach are paired with resume and pause, which ties the view to the
        // foreground, while create and destroy bracket the whole fragment life.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onOneClickConnectChanged(boolean oneClickConnect) {
        oneClickConnectPreference.setChecked(oneClickConnect);
    }

    @Override
    public void onConnectOnBootChanged(boolean connectOnBoot) {
        connectOnBootPreference.setChecked(connectOnBoot);
    }

    @Override
    public void onWifiAlert(boolean wifiAlert) {
        wifiAlertPreference.setChecked(wifiAlert);
    }

    @Override
    public void onDefaultLocation(@Nullable Location location) {
        // A null location shows the not-selected text. Otherwise the summary is the country name
        // looked up by the location's code.
        defaultLocationPreference.setSummary(location == null ?
                getString(R.string.not_selected) :
                Countries.getName(getResources(), location.getCode())
        );
    }

    @Override
    public void onVpnClientTypeChanged(@NonNull VpnClientType[] vpnClientTypes, @NonNull VpnClientType vpnClientType) {
        // The list is rebuilt from scratch on each call, showing labels but storing enum names so
        // that onPreferenceChange can turn the stored value back with valueOf.
        String[] entries = new String[vpnClientTypes.length];
        String[] entryValues = new String[vpnClientTypes.length];
        for (int i = 0; i < vpnClientTypes.length; i++) {
            entries[i] = VpnClientType.getLabel(vpnClientTypes[i]);
            entryValues[i] = vpnClientTypes[i].name();
        }
        vpnClientTypePreference.setEntries(entries);
        vpnClientTypePreference.setEntryValues(entryValues);
        vpnClientTypePreference.setValue(vpnClientType.name());
        vpnClientTypePreference.setSummary(VpnClientType.getLabel(vpnClientType));

        // Protocol applies only to OPEN_VPN and split tunneling only to IPSEC, and each also needs
        // its hook to return true. For example, with IPSEC selected and default hooks, the
        // protocol row is hidden and the split-tunneling row shows.
        protocolPreference.setVisible(isProtocolVisible() && VpnClientType.OPEN_VPN.equals(vpnClientType));
        splitTunnelingPreference.setVisible(isSplitTunnelingVisible() && VpnClientType.IPSEC.equals(vpnClientType));
    }

    @Override
    public void onProtocolChanged(@NonNull Protocol[] protocols, @NonNull Protocol protocol) {
        // Protocol entries use the enum name as both label and value, so the summary and the
        // stored value are the same string.
        String[] entries = new String[protocols.length];
        String[] entryValues = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            entries[i] = protocols[i].name();
            entryValues[i] = protocols[i].name();
        }
        protocolPreference.setEntries(entries);
        protocolPreference.setEntryValues(entryValues);
        protocolPreference.setValue(protocol.name());
        protocolPreference.setSummary(protocol.name());
    }

    @Override
    public void onSplitTunnelingChanged(boolean splitTunneling) {
        splitTunnelingPreference.setChecked(splitTunneling);
    }

    @Override
    public void onVersion(@NonNull String version) {
        versionPreference.setTitle(getString(R.string.version, version));
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected connected) {
        // While the VPN is connecting or connected, the client type, protocol and split-tunneling
        // rows are disabled. A disconnect or an error re-enables them, and the other rows stay
        // editable in every state.
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected disconnected) {
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting connecting) {
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference keep the new value, and a null, empty or unrecognised
        // key returns false. Checkbox values arrive as Boolean and list values as the stored
        // enum-name String.
        String pref = preference.getKey();
        if (!TextUtils.isEmpty(pref)) {
            switch (pref) {
                case PREF_ONE_CLICK_CONNECT:
                    presenter.setOneClickConnect((boolean) newValue);
                    return true;
                case PREF_CONNECT_ON_BOOT:
                    presenter.setConnectOnBoot((boolean) newValue);
                    return true;
                case PREF_WIFI_ALERT:
                    presenter.setWifiAlert((boolean) newValue);
                    return true;
                case PREF_VPN_CLIENT_TYPE:
                    // valueOf succeeds because entry values were set from name(). A string
                    // matching no constant would throw IllegalArgumentException.
                    VpnClientType vpnClientType = VpnClientType.valueOf((String) newValue);
                    // The summary is updated here at once rather than waiting for a presenter
                    // callback.
                    preference.setSummary(VpnClientType.getLabel(vpnClientType));
                    presenter.setVpnClientType(vpnClientType);
                    return true;
                case PREF_PROTOCOL:
                    String protocol = (String) newValue;
                    preference.setSummary(protocol);
                    presenter.setProtocol(Protocol.valueOf(protocol));
                    return true;
                case PREF_SPLIT_TUNNELING:
                    presenter.setSplitTunneling((boolean) newValue);
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String pref = preference.getKey();
        if (!TextUtils.isEmpty(pref)) {
            switch (pref) {
                case PREF_DEFAULT_LOCATION:
                    // Opens the default-location chooser dialog under a fixed fragment tag.
                    BaseDialog.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG", SettingsDefaultLocationDialog.class);
                    return true;
                case PREF_VERSION:
                    // Copies the application's info string to the clipboard and confirms with a
                    // short toast. This relies on getContext() and getActivity() being non-null
                    // while the screen is shown.
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("app info", ((VpnApplication) getActivity().getApplication()).getAppInfo()));
                    Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    return true;
            }
        }
        return false;
    }

    /**
     * By default the location row is hidden and the protocol and split-tunneling rows are allowed.
     * Subclasses override these hooks to change which rows can appear.
     */
    protected boolean isDefaultLocationVisible(){
        return false;
    }

    protected boolean isProtocolVisible(){
        return true;
    }

    protected boolean isSplitTunnelingVisible(){
        return true;
    }
}
