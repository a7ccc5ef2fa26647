/*
 * Hands SettingsActivity its presenter: create wraps a provider, and each injectMembers call
 * writes whatever that provider's get returns into the activity's presenter field, which therefore
 * has to be reachable from this package.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingsActivity's presenter field from the provider.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    private final Provider<ISettingsPresenter> presenterProvider;

    public SettingsActivity_MembersInjector(Provider<ISettingsPresenter> presenterProvider) {
        // Java asserts run only when assertions are enabled; without them a null provider is
        // stored and fails at the first injectMembers call instead.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SettingsActivity> create(Provider<ISettingsPresenter> presenterProvider) {
        return new SettingsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
