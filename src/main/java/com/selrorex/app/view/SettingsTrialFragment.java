/*
 * Trial variant of the shared settings fragment: onAttach builds a Dagger component from the
 * application component plus a new SettingsTrialViewModule and injects the fragment, so the
 * presenter field is set before later lifecycle steps use it.
 */
package com.selrorex.app.view;

import android.content.Context;

import com.selrorex.app.di.component.DaggerSettingsTrialViewComponent;
import com.selrorex.app.di.module.SettingsTrialViewModule;
import com.selrorex.presenter.ISettingsTrialPresenter;
import com.selrorex.view.ISettingsTrialView;

/**
 * Settings for trial users. Every row is shown.
 */
public final class SettingsTrialFragment
        extends SettingsTypeFragment<ISettingsTrialPresenter>
        implements ISettingsTrialView {

    @Override
    public void onAttach(Context context) {
        // Each attach builds a new component and injects again, replacing any presenter set
        // earlier.
        super.onAttach(context);
        // Injected before onCreatePreferences, which starts the presenter.
        DaggerSettingsTrialViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .settingsTrialViewModule(new SettingsTrialViewModule())
                .build()
                .inject(this);
    }
}
