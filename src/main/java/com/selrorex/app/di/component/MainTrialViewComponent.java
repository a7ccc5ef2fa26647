/*
 * Declares a per-view Dagger component that injects the trial main fragment from
 * MainTrialViewModule and ApplicationComponent.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainTrialViewModule;
import com.selrorex.app.view.MainTrialFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainTrialViewModule.class)
public interface MainTrialViewComponent {
    void inject(MainTrialFragment mainTrialFragment);
}
