/*
 * Declares a per-view Dagger component that injects the premium main fragment using
 * MainPremiumViewModule and ApplicationComponent's exposed bindings.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.PerView;
import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.app.view.MainPremiumFragment;

import dagger.Component;

@PerView
@Component(dependencies = ApplicationComponent.class, modules = MainPremiumViewModule.class)
public interface MainPremiumViewComponent {
    void inject(MainPremiumFragment mainPremiumFragment);
}
