/*
 * Supplies SettingsTrialFragment's presenter: the provider is stored at construction, and every
 * injectMembers call assigns the result of its get to the fragment's presenter field, overwriting
 * whatever was there.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsTrialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingsTrialFragment's presenter field from the provider.
 */
public final class SettingsTrialFragment_MembersInjector implements MembersInjector<SettingsTrialFragment> {
    private final Provider<ISettingsTrialPresenter> presenterProvider;

    public SettingsTrialFragment_MembersInjector(Provider<ISettingsTrialPresenter> presenterProvider) {
        // The assert is skipped when assertions are off, leaving a null provider to surface as an
        // exception on the first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SettingsTrialFragment> create(Provider<ISettingsTrialPresenter> presenterProvider) {
        return new SettingsTrialFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SettingsTrialFragment instance) {
        // Rejects a null fragment before asking the provider for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
