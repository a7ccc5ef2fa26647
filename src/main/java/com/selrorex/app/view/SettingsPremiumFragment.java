/*
 * Premium variant of the shared settings fragment: when attached it builds a Dagger component from
 * the application component and a new SettingsPremiumViewModule and injects itself, which fills
 * the presenter field typed by the superclass's generic parameter.
 */
package com.selrorex.app.view;

import android.content.Context;

import com.selrorex.app.di.component.DaggerSettingsPremiumViewComponent;
import com.selrorex.app.di.module.SettingsPremiumViewModule;
import com.selrorex.presenter.ISettingsPremiumPresenter;
import com.selrorex.view.ISettingsPremiumView;

/**
 * Settings for premium users. Every row is shown.
 */
public final class SettingsPremiumFragment
        extends SettingsTypeFragment<ISettingsPremiumPresenter>
        implements ISettingsPremiumView {

    @Override
    public void onAttach(Context context) {
        // The component is built anew on each attach, so attaching the same fragment again injects
        // the presenter again.
        super.onAttach(context);
        // Injected before onCreatePreferences, which starts the presenter.
        DaggerSettingsPremiumViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .settingsPremiumViewModule(new SettingsPremiumViewModule())
                .build()
                .inject(this);
    }
}
