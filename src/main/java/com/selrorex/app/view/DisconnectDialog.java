package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.app.R;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.view.IDisconnectView;

/**
 * Asks a free user to confirm the disconnect, showing the disconnect banner when there is one.
 */
public final class DisconnectDialog extends BaseDialog implements IDisconnectView, DialogInterface.OnClickListener {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.disconnect_title);
        builder.setMessage(R.string.disconnect_message);
        builder.setPositiveButton(R.string.disconnect, this);
        builder.setNegativeButton(android.R.string.cancel, this);

        IBannerAdView bannerAdView = getApplicationComponent().getAdsUseCase().getDisconnectBannerAdView();
        View banner = bannerAdView != null ? bannerAdView.banner() : null;
        if (banner != null) {
            // A view cannot get a second parent: the banner is taken from an earlier dialog.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            builder.setView(banner);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            getApplicationComponent().getClientUseCase().disconnect(true);
        } else {
            onCancel(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Still connected: the state is sent again, so the connect button shows it once more.
        getApplicationComponent().getClientUseCase().connect(true);
    }
}
