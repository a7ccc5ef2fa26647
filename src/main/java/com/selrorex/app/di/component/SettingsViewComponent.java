/*
 * Dagger component for SettingsActivity, built from SettingsViewModule on top of
 * ApplicationComponent's exposed bindings.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.app.view.SettingsActivity;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = SettingsViewModule.class)
public interface SettingsViewComponent {
    /**
     * Call this before the activity reads any injected field.
     */
    void inject(SettingsActivity settingsActivity);
}
