/*
 * Settings presenter for trial users; all behaviour comes from SettingsTypePresenter, and this
 * class only fixes the view type.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.view.ISettingsTrialView;

public final class SettingsTrialPresenter extends SettingsTypePresenter<ISettingsTrialView> implements ISettingsTrialPresenter {

    public SettingsTrialPresenter(@NonNull VpnStatePresenter vpnStatePresenter,
                                  @NonNull IConfigUseCase configUseCase,
                                  @NonNull ISettingsUseCase settingsUseCase) {
        // Passes the dependencies to the base class unchanged.
        super(vpnStatePresenter, configUseCase, settingsUseCase);
    }
}
