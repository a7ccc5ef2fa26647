package com.android.lib_vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;

import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Drives a connection through a fallback chain. Each address is resolved to a list of IPs, and
 * every IP is tried before moving on to the next address. Subclasses do the actual connect and
 * disconnect and report back through onStateChanged.
 */
public abstract class VpnClient implements IVpnClient, OnVpnPrepareCallback {

    /**
     * The name server asked directly; the system property dns.server points it elsewhere, e.g. at
     * this machine in runs and tests.
     */
    private static final String DEFAULT_NAME_SERVER = System.getProperty("dns.server", "8.8.8.8");
    /**
     * Allows one retry: the first authentication error moves on to the next IP, and the second one
     * stops there.
     */
    private static final int MAX_AUTH_ERROR_COUNT = 1;
    protected static final String STATUS_DNS_RESOLVING = "Dns resolving";
    protected static final String STATUS_ADDRESS_SWITCHING = "Location switching";
    protected static final String STATUS_IP_ADDRESS_SWITCHING = "Server switching";
    protected static final String STATUS_CHANGE_IP = "Changing ip";

    protected final Context context;

    private Listener listener;
    private String dnsUrl;
    private String[] addresses;
    private String[] ipAddresses;
    private int addressIndex;
    private int ipAddressIndex;
    private int authErrorCount;
    private AsyncTask<String, Void, String[]> dnsResolvingTask;
    private VpnState state = new VpnState.Disconnected();
    private VpnState.Error error;
    private boolean byUser;

    protected VpnClient(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void setDnsUrl(@Nullable String dnsUrl) {
        this.dnsUrl = dnsUrl;
    }

    @Override
    public final void setAddresses(@Nullable String[] addresses) {
        this.addresses = addresses;
    }

    @NonNull
    @Override
    public final VpnState getState() {
        return state;
    }

    @Override
    public final void connect(boolean byUser) {
        // If already connecting or connected, the listener gets the current state again and
        // nothing restarts.
        if (VpnState.isConnected(state) || VpnState.isConnecting(state)) {
            if (listener != null) {
                listener.onVpnStateChanged(this, state);
            }
        } else if (addresses == null || addresses.length == 0) {
            onStateChanged(new EmptyAddressError());
        } else {
            String username = getUsername();
            String password = getPassword();

            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                onStateChanged(new EmptyCredentialsError());
            } else {
                // Set before Prepare is published so that state carries the flag too.
                this.byUser = byUser;
                error = null;
                onStateChanged(new VpnState.Prepare());
                VpnPrepareActivity.prepare(context, this);
            }
        }
    }

    @Override
    public final void disconnect(boolean byUser) {
        if (VpnState.isDisconnected(state) || VpnState.isError(state)) {
            if (listener != null) {
                listener.onVpnStateChanged(this, state);
            }
        } else {
            // The pending resolution is cancelled so its result cannot start a connection after
            // this disconnect.
            if (dnsResolvingTask != null) {
                dnsResolvingTask.cancel(true);
                dnsResolvingTask = null;
            }
            this.byUser = byUser;
            // Cleared so the Disconnected reported after onDisconnect is not replaced by an older
            // error.
            error = null;
            onDisconnect();
        }
    }

    @Override
    public void error(@NonNull VpnState.Error error) {
        if (!VpnState.isDisconnected(state) && !VpnState.isError(state)) {
            if (dnsResolvingTask != null) {
                dnsResolvingTask.cancel(true);
                dnsResolvingTask = null;
            }
            this.byUser = false;
            // Kept until onDisconnect leads to Disconnected; onStateChanged then publishes this
            // error instead.
            this.error = error;
            onDisconnect();
        }
    }

    @Override
    public final void changeIp() {
        // Only when connected, so ipAddresses was set by a finished resolution. The index wraps:
        // with 3 IPs, index 2 goes back to 0.
        if (VpnState.isConnected(state) && ipAddresses.length > 1) {
            authErrorCount = 0;
            ipAddressIndex++;
            if (ipAddressIndex >= ipAddresses.length) {
                ipAddressIndex = 0;
            }
            onStateChanged(new VpnState.Connecting(STATUS_CHANGE_IP));
            switchIpAddress(ipAddresses[ipAddressIndex]);
        }
    }

    @Override
    public final void onVpnPrepared() {
        // A fresh attempt always starts at the first address with the retry budget reset.
        addressIndex = 0;
        authErrorCount = 0;
        switchAddress(addresses[addressIndex]);
    }

    @Override
    public final void onVpnInterrupted() {
        onStateChanged(new VpnState.Disconnected());
    }

    protected final void onStateChanged(@NonNull VpnState state) {
        // While in an error state, a following Disconnected is dropped so the error stays visible.
        // Any other state replaces it.
        if (!VpnState.isError(this.state) || !VpnState.isDisconnected(state)) {
            state.setByUser(byUser);
            this.state = state;

            if (VpnState.isConnected(state)) {
                this.byUser = false;
            } else if (VpnState.isDisconnected(state)) {
                if (error != null) {
                    this.state = error;
                }
                this.byUser = false;
            } else if (VpnState.isError(state)) {
                // On a connection failure, try the next IP, then the next address once the IPs run
                // out.
                if (state instanceof NoConnectionError) {
                    switchIpAddress();
                } else if (state instanceof AuthenticationError) {
                    authErrorCount++;
                    // With the limit at 1, only the first auth error retries; later ones remain
                    // the reported state.
                    if (authErrorCount <= MAX_AUTH_ERROR_COUNT) {
                        switchIpAddress();
                    }
                } else {
                    this.byUser = false;
                }
            }

            if (listener != null) {
                listener.onVpnStateChanged(this, this.state);
            }
        }
    }

    @Nullable
    protected abstract String getPassword();

    @Nullable
    protected abstract String getUsername();

    protected abstract void setIpAddress(@NonNull String ipAddress);

    protected abstract void onConnect();

    protected abstract void onDisconnect();

    /**
     * When the last address has failed, nothing more is tried and the current error stays.
     */
    private void switchAddress() {
        if (addresses != null) {
            addressIndex++;
            if (addressIndex < addresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_ADDRESS_SWITCHING));
                switchAddress(addresses[addressIndex]);
            }
        }
    }

    /**
     * Past the last resolved IP, this falls back to the next address.
     */
    private void switchIpAddress() {
        if (ipAddresses != null) {
            ipAddressIndex++;
            if (ipAddressIndex < ipAddresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_IP_ADDRESS_SWITCHING));
                switchIpAddress(ipAddresses[ipAddressIndex]);
            } else {
                switchAddress();
            }
        }
    }

    private void switchAddress(@NonNull String address) {
        // Only one resolution runs at a time. A cancelled task never reaches onPostExecute, so its
        // result is discarded.
        if (dnsResolvingTask != null) {
            dnsResolvingTask.cancel(true);
        }

        if (isNetworkAvailable()) {
            dnsResolvingTask = new DnsResolvingTask() {
                @Override
                protected void onPostExecute(String[] result) {
                    super.onPostExecute(result);
                    dnsResolvingTask = null;
                }
            };
            dnsResolvingTask.execute(address);
        } else {
            // Without an active connected network, no DNS lookup is attempted.
            onStateChanged(new NoNetworkError());
        }
    }

    private void switchIpAddress(@NonNull String ipAddress) {
        setIpAddress(ipAddress);
        onConnect();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private class DnsResolvingTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            onStateChanged(new VpnState.Connecting(STATUS_DNS_RESOLVING));
        }

        /**
         * Follows the CNAME chain, finds the name servers and asks them directly for records. The
         * first server that answers wins. When a server fails and dnsUrl is set, the name is
         * queried over HTTP instead.
         */
        @Override
        protected String[] doInBackground(String... params) {
            try {
                String hostname = resolveCName(params[0]);
                String[] nameServers = resolveNameServers(hostname);

                for (String nameServer : nameServers) {
                    Lookup lookup = new Lookup(hostname);
                    lookup.setResolver(new SimpleResolver(nameServer));

                    lookup.run();

                    if (lookup.getResult() == Lookup.SUCCESSFUL) {
                        String[] ips = new String[lookup.getAnswers().length];

                        for (int i = 0; i < lookup.getAnswers().length; i++) {
                            ips[i] = lookup.getAnswers()[i].rdataToString();
                        }

                        return ips;
                    } else if (!TextUtils.isEmpty(dnsUrl)) {
                        // Fall back to resolving over HTTP
                        HttpUrl url = HttpUrl.parse(dnsUrl);

                        HttpUrl.Builder urlBuilder = url.newBuilder();
                        // Queries the original address, not the CNAME target.
                        urlBuilder.addQueryParameter("name", params[0]);

                        Response httpResponse = new OkHttpClient()
                                .newCall(new Request.Builder()
                                        .url(urlBuilder.build())
                                        .build())
                                .execute();

                        if (httpResponse.isSuccessful()) {
                            // Expects a JSON body with an "Answer" array whose items hold the IP
                            // in "data".
                            JSONArray jsonAnswer = new JSONObject(httpResponse.body().string()).getJSONArray("Answer");

                            String[] ips = new String[jsonAnswer.length()];
                            for (int i = 0; i < jsonAnswer.length(); i++) {
                                ips[i] = jsonAnswer.getJSONObject(i).getString("data");
                            }
                            // An empty answer goes on like a failure, to the address itself.
                            if (ips.length > 0) {
                                return ips;
                            }
                        }
                        httpResponse.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On any failure the address itself becomes the only entry, e.g. ["vpn.example.com"],
            // so the connection is still tried with the hostname.
            return params;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            ipAddresses = result;
            ipAddressIndex = 0;
            // Every new resolution restarts from the first IP.
            switchIpAddress(result[0]);
        }

        @NonNull
        private String resolveCName(@NonNull String hostname) throws TextParseException, UnknownHostException {
            Lookup lookup = new Lookup(hostname, Type.CNAME);
            lookup.setResolver(new SimpleResolver(DEFAULT_NAME_SERVER));

            lookup.run();

            if (lookup.getResult() == Lookup.SUCCESSFUL && lookup.getAnswers().length > 0) {
                // Recurses until a name has no CNAME, then returns that last name.
                return resolveCName(fixHostname(lookup.getAnswers()[0].rdataToString()));
            } else {
                return hostname;
            }
        }

        @NonNull
        private String[] resolveNameServers(@NonNull String hostname) throws TextParseException, UnknownHostException {
            Lookup lookup = new Lookup(hostname, Type.NS);
            lookup.setResolver(new SimpleResolver(DEFAULT_NAME_SERVER));

            lookup.run();

            if (lookup.getResult() == Lookup.SUCCESSFUL) {
                String[] nameServers = new String[lookup.getAnswers().length];

                for (int i = 0; i < lookup.getAnswers().length; i++) {
                    nameServers[i] = fixHostname(lookup.getAnswers()[i].rdataToString());
                }

                return nameServers;
            } else {
                // Retry with the parent domain
                int dot_index = hostname.indexOf(".") + 1;
                // Walks up one label per call, e.g. a.b.example.com, then b.example.com,
                // example.com, com. A name without a dot ends at DEFAULT_NAME_SERVER.
                if (dot_index > 0) {
                    return resolveNameServers(hostname.substring(dot_index));
                } else {
                    return new String[]{DEFAULT_NAME_SERVER};
                }
            }
        }

        @NonNull
        private String fixHostname(@NonNull String hostname) {
            if (hostname.endsWith(".")) {
                return hostname.substring(0, hostname.length() - 1);
            } else {
                return hostname;
            }
        }
    }
}
