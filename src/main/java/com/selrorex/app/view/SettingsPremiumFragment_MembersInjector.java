/*
 * Writes the provider's current value into SettingsPremiumFragment's presenter field on each
 * injectMembers call; the static create is a shorthand for the constructor, and neither touches
 * the provider until injection.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsPremiumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingsPremiumFragment's presenter field from the provider.
 */
public final class SettingsPremiumFragment_MembersInjector implements MembersInjector<SettingsPremiumFragment> {
    private final Provider<ISettingsPremiumPresenter> presenterProvider;

    public SettingsPremiumFragment_MembersInjector(Provider<ISettingsPremiumPresenter> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider is kept and the
        // failure moves to the first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SettingsPremiumFragment> create(Provider<ISettingsPremiumPresenter> presenterProvider) {
        return new SettingsPremiumFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsPremiumFragment instance) {
        // The null check comes before get, so no presenter is obtained for a missing fragment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
