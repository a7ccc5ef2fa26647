/*
 * Base support fragment that forwards view requests first to its activity, when that is a
 * ViewRouter, and then to the application, and exposes the application's component; both need the
 * fragment to be attached.
 */
package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.arch.ViewRouter;

public abstract class BaseFragment extends Fragment implements ViewRouter {
    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        return (getActivity() instanceof ViewRouter)
                ? ((ViewRouter) getActivity()).onShowView(view, args)
                : (getActivity().getApplication() instanceof ViewRouter) && ((ViewRouter) getActivity().getApplication()).onShowView(view, args);
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        return ((VpnApplication) getActivity().getApplication()).getApplicationComponent();
    }
}
