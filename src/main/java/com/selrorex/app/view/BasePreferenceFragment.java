/*
 * Gives preference screens view routing and access to the application's Dagger component. Both go
 * through getActivity(), so they work only while the fragment is attached.
 */
package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.arch.ViewRouter;

/**
 * Base for preference screens; view requests go to the host activity first, then to the
 * application.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements ViewRouter {
    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // An activity that is a ViewRouter has the final say, even when it returns false. The
        // application is tried only if the activity is not a ViewRouter, and the result is false
        // when neither is.
        return (getActivity() instanceof ViewRouter)
                ? ((ViewRouter) getActivity()).onShowView(view, args)
                : (getActivity().getApplication() instanceof ViewRouter) && ((ViewRouter) getActivity().getApplication()).onShowView(view, args);
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        return ((VpnApplication) getActivity().getApplication()).getApplicationComponent();
    }
}
