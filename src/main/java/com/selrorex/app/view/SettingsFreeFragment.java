/*
 * Provides the settings fragment for free users: its presenter is injected through a Dagger
 * component in onAttach, and it answers the base class's visibility hooks, with default location
 * shown and protocol and split tunneling hidden.
 */
package com.selrorex.app.view;

import android.content.Context;

import com.selrorex.app.di.component.DaggerSettingsFreeViewComponent;
import com.selrorex.app.di.module.SettingsFreeViewModule;
import com.selrorex.presenter.ISettingsFreePresenter;
import com.selrorex.view.ISettingsFreeView;

public final class SettingsFreeFragment
        extends SettingsTypeFragment<ISettingsFreePresenter>
        implements ISettingsFreeView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting in onAttach sets the presenter before the fragment's later lifecycle
        // callbacks, such as onCreate, run.
        DaggerSettingsFreeViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .settingsFreeViewModule(new SettingsFreeViewModule())
                .build()
                .inject(this);
    }

    @Override
    protected boolean isDefaultLocationVisible() {
        return true;
    }

    @Override
    protected boolean isProtocolVisible() {
        return false;
    }

    @Override
    protected boolean isSplitTunnelingVisible() {
        return false;
    }
}
