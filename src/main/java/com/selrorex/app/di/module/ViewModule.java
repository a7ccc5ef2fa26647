/*
 * Provides the two presenters that the settings and main screen bindings consume:
 * VpnStatePresenter built from the VPN client use case, and UserTypePresenter built from the user
 * use case. Both are marked PerApp for app-wide sharing.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class ViewModule {

    @Provides
    @PerApp
    VpnStatePresenter provideVpnStatePresenter(IVpnClientUseCase clientUseCase) {
        return new VpnStatePresenter(clientUseCase);
    }

    @Provides
    @PerApp
    UserTypePresenter provideUserTypePresenter(IUserUseCase userUseCase) {
        return new UserTypePresenter(userUseCase);
    }

}
