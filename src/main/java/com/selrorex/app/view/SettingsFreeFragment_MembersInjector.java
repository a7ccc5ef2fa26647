/*
 * Fills SettingsFreeFragment's presenter field with the value the provider returns at each
 * injectMembers call; create and the constructor only store the provider, so no presenter is
 * requested until injection actually runs.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsFreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingsFreeFragment's presenter field from the provider.
 */
public final class SettingsFreeFragment_MembersInjector implements MembersInjector<SettingsFreeFragment> {
    private final Provider<ISettingsFreePresenter> presenterProvider;

    public SettingsFreeFragment_MembersInjector(Provider<ISettingsFreePresenter> presenterProvider) {
        // With assertions disabled, as they usually are at run time, a null provider gets through
        // here and only fails when injectMembers calls get.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SettingsFreeFragment> create(Provider<ISettingsFreePresenter> presenterProvider) {
        return new SettingsFreeFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsFreeFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A second call overwrites the field with whatever get returns then.
        instance.presenter = presenterProvider.get();
    }
}
