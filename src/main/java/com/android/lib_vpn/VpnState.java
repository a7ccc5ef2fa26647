package com.android.lib_vpn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * State of a VPN client. Each state carries whether the user's own connect or disconnect led to
 * it. The static checks accept null, which matches no state.
 */
public abstract class VpnState {

    private boolean byUser;

    public final boolean byUser() {
        return byUser;
    }

    public final void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    /**
     * Prepare counts as connecting, since it is the first step of a connect.
     */
    public static boolean isConnecting(@Nullable VpnState state) {
        return state instanceof Connecting || state instanceof Prepare;
    }

    public static boolean isConnected(@Nullable VpnState state) {
        return state instanceof Connected;
    }

    public static boolean isDisconnected(@Nullable VpnState state) {
        return state instanceof Disconnected;
    }

    public static boolean isError(@Nullable VpnState state) {
        return state instanceof Error;
    }

    /**
     * No client is set.
     */
    public static final class None extends VpnState {
    }

    public static class Connecting extends VpnState {

        private final String status;

        public Connecting(@NonNull String status) {
            this.status = status;
        }

        @NonNull
        public final String getStatus() {
            return status;
        }
    }

    /**
     * Waiting for the user's permission to run a VPN; views show nothing for it.
     */
    public static final class Prepare extends VpnState {
    }

    public static final class Connected extends VpnState {

        private final String address;

        public Connected(@NonNull String address) {
            this.address = address;
        }

        /**
         * The server IP the tunnel runs to.
         */
        @NonNull
        public String getAddress() {
            return address;
        }
    }

    public static final class Disconnected extends VpnState {
    }

    /**
     * A failed or ended connection; its class tells the kind.
     */
    public abstract static class Error extends VpnState {
    }
}
