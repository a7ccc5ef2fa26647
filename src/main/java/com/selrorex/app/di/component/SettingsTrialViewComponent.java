/*
 * Dagger component that injects a SettingsTrialFragment from SettingsTrialViewModule plus
 * ApplicationComponent's exposed bindings.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.SettingsTrialViewModule;
import com.selrorex.app.view.SettingsTrialFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = SettingsTrialViewModule.class)
public interface SettingsTrialViewComponent {
    /**
     * The fragment's injected fields stay null until this call.
     */
    void inject(SettingsTrialFragment settingsTrialFragment);
}
