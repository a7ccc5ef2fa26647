package com.selrorex;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

/**
 * start wipes the task and shows this screen, which closes itself on its next resume. Any other
 * resume sends the user to the main activity.
 */
public final class ClearTopActivity extends AppCompatActivity {

    /**
     * Static, so the request set in start reaches the new instance.
     */
    private static boolean clearTop = false;
    private boolean started;

    @Override
    protected void onResume() {
        super.onResume();
        if (clearTop) {
            // The first resume only marks the start; the second one finishes and resets the flag.
            if (started) {
                clearTop = false;
                finish();
            } else {
                started = true;
            }
        } else {
            Intent intent = new Intent(this, ((BaseVpnApplication) getApplication()).getMainActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public static void start(@NonNull Context context) {
        clearTop = true;
        final Intent intent = new Intent(context, ClearTopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
