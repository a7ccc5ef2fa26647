/*
 * Dagger component for SettingsPremiumFragment, combining SettingsPremiumViewModule with the
 * bindings exposed by ApplicationComponent.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.SettingsPremiumViewModule;
import com.selrorex.app.view.SettingsPremiumFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = SettingsPremiumViewModule.class)
public interface SettingsPremiumViewComponent {
    /**
     * The fragment's injected fields are null until this is called on it.
     */
    void inject(SettingsPremiumFragment settingsPremiumFragment);
}
