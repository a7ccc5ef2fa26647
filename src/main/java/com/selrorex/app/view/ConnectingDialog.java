/*
 * Non-cancelable progress dialog shown while the VPN connects. It shows the client's current
 * connecting status text and offers a cancel button that asks the client to disconnect. The client
 * use case is taken in onCreate; onShow then finds the status view, applies the current state and
 * subscribes, and onDismiss unsubscribes. The dialog does not close itself; BaseMainActivity
 * dismisses it by tag when the state becomes connected, disconnected or an error.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.model.client.IVpnClientUseCase;

public final class ConnectingDialog extends BaseDialog implements
        DialogInterface.OnClickListener, DialogInterface.OnShowListener,
        IVpnClientUseCase.Observer {

    private static final int BUTTON_CANCEL = DialogInterface.BUTTON_NEGATIVE;

    private IVpnClientUseCase clientUseCase;
    private TextView tvStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches do not close it; it leaves only through a state change
        // handled by the activity.
        setCancelable(false);

        clientUseCase = getApplicationComponent().getClientUseCase();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setCancelable(isCancelable());
        // Uses the application's label resource as the title.
        builder.setTitle(getContext().getApplicationInfo().labelRes);
        builder.setView(R.layout.dialog_connecting);

        final AlertDialog alert = builder.create();
        alert.setButton(BUTTON_CANCEL, getString(android.R.string.cancel), this);
        alert.setOnShowListener(this);
        return alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            // Only requests the disconnect; the dialog stays until the resulting state change
            // dismisses it.
            clientUseCase.disconnect(true);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alert = (dialog instanceof AlertDialog) ? (AlertDialog) dialog : null;
        if (null != alert) {
            tvStatus = (TextView) alert.findViewById(R.id.tv_status);

            Button cancel = alert.getButton(BUTTON_CANCEL);
            if (null != cancel) {
                // Replace the default listener so the dialog is not dismissed on cancel
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectingDialog.this.onClick(alert, BUTTON_CANCEL);
                    }
                });
            }
        }
        // The current state is applied before subscribing, so the status text is filled even if no
        // new state arrives.
        onVpnClientStateChanged(clientUseCase.getState());
        clientUseCase.subscribe(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clientUseCase.unsubscribe(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState newState) {
        // Only Connecting states carry status text, so other states are ignored, as is any state
        // that arrives before onShow has found tvStatus.
        if (newState instanceof VpnState.Connecting && null != tvStatus) {
            tvStatus.setText(((VpnState.Connecting) newState).getStatus());
        }
    }

    /**
     * Timer ticks have no effect on this dialog.
     */
    @Override
    public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {

    }

}
