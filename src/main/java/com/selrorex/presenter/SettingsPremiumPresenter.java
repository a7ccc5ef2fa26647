/*
 * Settings presenter for premium users; all behaviour comes from SettingsTypePresenter, and this
 * class only fixes the view type.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.view.ISettingsPremiumView;

public final class SettingsPremiumPresenter extends SettingsTypePresenter<ISettingsPremiumView> implements ISettingsPremiumPresenter {

    public SettingsPremiumPresenter(@NonNull VpnStatePresenter vpnStatePresenter,
                                    @NonNull IConfigUseCase configUseCase,
                                    @NonNull ISettingsUseCase settingsUseCase) {
        // Passes the dependencies to the base class unchanged.
        super(vpnStatePresenter, configUseCase, settingsUseCase);
    }
}
