/*
 * Settings presenter for free users; all behaviour comes from SettingsTypePresenter, and this
 * class only fixes the view type.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.view.ISettingsFreeView;

public final class SettingsFreePresenter extends SettingsTypePresenter<ISettingsFreeView> implements ISettingsFreePresenter {

    public SettingsFreePresenter(@NonNull VpnStatePresenter vpnStatePresenter,
                                 @NonNull IConfigUseCase configUseCase,
                                 @NonNull ISettingsUseCase settingsUseCase) {
        // Passes the dependencies to the base class unchanged.
        super(vpnStatePresenter, configUseCase, settingsUseCase);
    }
}
