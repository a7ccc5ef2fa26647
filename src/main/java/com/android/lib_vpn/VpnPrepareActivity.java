/*
 * Gets the user's consent to run a VPN. prepare() answers at once when Android needs no consent;
 * otherwise it keeps the callback in a static field and starts this activity, which opens the
 * system consent screen, passes the result to that callback and finishes.
 */
package com.android.lib_vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Asks the user for the right to run a VPN when Android needs it, and reports the answer to the
 * callback of the last prepare call.
 */
public final class VpnPrepareActivity extends Activity {

    private static final int REQUEST_PREPARE = 1;

    /**
     * Holds only the latest pending callback; a later prepare call replaces it before any answer
     * arrives.
     */
    private static OnVpnPrepareCallback callback;

    public static void prepare(@NonNull Context context, @NonNull OnVpnPrepareCallback callback) {
        Intent intent = VpnService.prepare(context);
        if (intent == null) {
            // Already allowed.
            callback.onVpnPrepared();
        } else {
            VpnPrepareActivity.callback = callback;
            context.startActivity(new Intent(context, VpnPrepareActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = VpnService.prepare(this);
        if (intent == null) {
            // Consent may have been given since prepare ran, so it is reported as granted without
            // showing the system screen.
            onActivityResult(REQUEST_PREPARE, RESULT_OK, null);
        } else {
            startActivityForResult(intent, REQUEST_PREPARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnVpnPrepareCallback callback = VpnPrepareActivity.callback;
        // Cleared before the call, so each stored callback is answered at most once.
        VpnPrepareActivity.callback = null;
        if (callback != null) {
            if (RESULT_OK == resultCode) {
                callback.onVpnPrepared();
            } else {
                callback.onVpnInterrupted();
            }
        }
        finish();
    }
}
