/*
 * Base dialog fragment that routes view requests to its activity when the activity is a
 * ViewRouter, and otherwise to the application. It provides static helpers that show or dismiss a
 * dialog by tag and can be called repeatedly. show looks up the tag first, so an already added
 * dialog is not added twice. dismiss does nothing if the tag holds no added DialogFragment.
 */
package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.arch.ViewRouter;

public abstract class BaseDialog extends AppCompatDialogFragment implements ViewRouter {
    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // Must be called while attached, since the fallback reads the activity's application.
        return (getActivity() instanceof ViewRouter)
                ? ((ViewRouter) getActivity()).onShowView(view, args)
                : (getActivity().getApplication() instanceof ViewRouter) && ((ViewRouter) getActivity().getApplication()).onShowView(view, args);
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        return ((VpnApplication) getActivity().getApplication()).getApplicationComponent();
    }

    public static void show(@NonNull FragmentManager manager, @NonNull String tag, @NonNull Class<? extends DialogFragment> clz) {
        // A fragment found under the tag is reused whatever its concrete class, so each kind of
        // dialog needs its own tag.
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        if (null == dialog) {
            try {
                dialog = clz.newInstance();
            } catch (Exception e) {
                // As in replaceFragment, instantiation needs a public no-arg constructor; a failure
                // is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        // Shows only when not already added, so repeated calls, such as several Connecting states
        // in a row, leave a single dialog.
        if (!dialog.isAdded()) {
            dialog.show(manager, tag);
        }
    }

    public static void dismiss(@NonNull FragmentManager manager, @NonNull String tag) {
        final Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            final DialogFragment dialog = (DialogFragment) fragment;
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
        }
    }
}
