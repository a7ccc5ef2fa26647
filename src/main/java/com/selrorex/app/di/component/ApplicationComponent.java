/*
 * Declares the application-wide Dagger component, which assembles bindings from ten modules,
 * injects a VpnApplication and exposes use cases and presenters to other code. Dagger generates
 * the implementation of this interface. The PerApp scope ties scoped bindings to a single
 * component instance, so everything obtained from that component shares them.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.PerApp;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Component;

@Component(
    modules = {
        BrowserPopupModule.class,
        AdsModule.class,
        AnalyticsModule.class,
        EventsModule.class,
        ApplicationModule.class,
        ConfigModule.class,
        UserModule.class,
        SettingsModule.class,
        ClientModule.class,
        ViewModule.class,
    }
)
@PerApp
public interface ApplicationComponent {
    // Injection goes through VpnApplication's members injector, which calls onUnblockCreate with
    // dependencies resolved from this component's modules.
    void inject(VpnApplication application);

    IBrowserPopupUseCase getBrowserPopupUseCase();
    IAnalyticsUseCase getAnalyticsUseCase();
    IEventsUseCase getEventsUseCase();
    IApplicationUseCase getApplicationUseCase();
    IConfigUseCase getConfigUseCase();
    // Exposes IUserUseCase, while application injection requests IUserNoBillingUseCase, so the
    // modules must bind both types for the component to build.
    IUserUseCase getUserUseCase();
    ISettingsUseCase getSettingsUseCase();
    IVpnClientUseCase getClientUseCase();
    IAdsUseCase getAdsUseCase();

    // Presenters are obtained from the component like the use cases, so their dependencies also
    // come from the modules listed above.
    UserTypePresenter getUserTypePresenter();
    VpnStatePresenter getVpnStatePresenter();
}
