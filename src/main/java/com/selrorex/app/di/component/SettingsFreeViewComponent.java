/*
 * Dagger component that fills a SettingsFreeFragment's injected fields from SettingsFreeViewModule
 * and the bindings ApplicationComponent exposes.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.SettingsFreeViewModule;
import com.selrorex.app.view.SettingsFreeFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = SettingsFreeViewModule.class)
public interface SettingsFreeViewComponent {
    /**
     * Until this runs, the fragment's injected fields stay null.
     */
    void inject(SettingsFreeFragment settingsFreeFragment);
}
