/*
 * Dialog with rate, later and cancel buttons, all handled in onClick. Each answer reports its own
 * event through the events use case; rating also stores Rate.YES and opens the store's rate page.
 * Cancelling the dialog itself, for example with the back key, goes through onCancel and reports a
 * cancel too.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.selrorex.app.R;
import com.selrorex.model.application.Rate;
import com.selrorex.model.events.IEvent;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.view.IRateView;

/**
 * Asks the user to rate the app. Rating opens the store page and records the YES answer, which
 * unlocks the full location list; later and cancel only report their event.
 */
public final class RateDialog extends BaseDialog implements IRateView, DialogInterface.OnClickListener {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom title view is inflated with no parent, because the dialog attaches it when it
        // is set as the title.
        TextView tvTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_rate_title, null, false);
        tvTitle.setText(R.string.rate_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(tvTitle);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_yes, this);
        builder.setNeutralButton(R.string.rate_later, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            getApplicationComponent().getEventsUseCase().event(IEvent.Name.RATE_YES_SELECTED);
            // The event is sent and the choice stored before the store page is opened.
            getApplicationComponent().getApplicationUseCase().setRate(Rate.YES);
            NavigationUtils.showGooglePlayRateView(getContext());
        } else if (DialogInterface.BUTTON_NEUTRAL == which) {
            getApplicationComponent().getEventsUseCase().event(IEvent.Name.RATE_LATER_SELECTED);
        } else {
            getApplicationComponent().getEventsUseCase().event(IEvent.Name.RATE_CANCELED);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A button press dismisses the dialog without calling onCancel, so this path runs only for
        // a real cancel and RATE_CANCELED is not sent twice.
        getApplicationComponent().getEventsUseCase().event(IEvent.Name.RATE_CANCELED);
    }
}
