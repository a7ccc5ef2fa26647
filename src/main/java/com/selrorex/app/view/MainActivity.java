/*
 * Concrete main activity that adds one view route, showing the remove-timer-referrer dialog under
 * its own tag, and passes every other request to BaseMainActivity's routing.
 */
package com.selrorex.app.view;

import android.support.annotation.NonNull;

import com.selrorex.view.IRemoveTimerReferrerView;

public final class MainActivity extends BaseMainActivity {
    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";

    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        boolean handled;

        if (IRemoveTimerReferrerView.class == view) {
            RemoveTimerReferrerDialog.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_TIMER_REFERRER, RemoveTimerReferrerDialog.class);
            handled = true;
        } else {
            handled = super.onShowView(view, args);
        }

        return handled;
    }
}
