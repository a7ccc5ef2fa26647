/*
 * Fills MainPremiumFragment's presenter through Dagger's members injection, taking whatever the
 * provider returns at the moment injectMembers runs.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainPremiumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MainPremiumFragment's presenter field from the provider.
 */
public final class MainPremiumFragment_MembersInjector implements MembersInjector<MainPremiumFragment> {
    private final Provider<IMainPremiumPresenter> presenterProvider;

    public MainPremiumFragment_MembersInjector(Provider<IMainPremiumPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainPremiumFragment> create(Provider<IMainPremiumPresenter> presenterProvider) {
        return new MainPremiumFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MainPremiumFragment instance) {
        // Fails fast on a null fragment, before the provider is asked for a presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
