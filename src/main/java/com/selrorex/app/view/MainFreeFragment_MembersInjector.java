/*
 * Dagger members injector for MainFreeFragment. Each injectMembers call asks the provider again
 * and writes the result into the fragment's presenter field.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainFreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MainFreeFragment's presenter field from the provider.
 */
public final class MainFreeFragment_MembersInjector implements MembersInjector<MainFreeFragment> {
    private final Provider<IMainFreePresenter> presenterProvider;

    public MainFreeFragment_MembersInjector(Provider<IMainFreePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainFreeFragment> create(Provider<IMainFreePresenter> presenterProvider) {
        return new MainFreeFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MainFreeFragment instance) {
        // A null fragment is rejected before the provider is asked, so no presenter is obtained
        // for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
