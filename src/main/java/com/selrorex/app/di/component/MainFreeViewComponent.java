/*
 * Declares a per-view Dagger component for the free main fragment, built from MainFreeViewModule
 * on top of ApplicationComponent.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.app.view.MainFreeFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainFreeViewModule.class)
public interface MainFreeViewComponent {
    void inject(MainFreeFragment mainFreeFragment);
}
