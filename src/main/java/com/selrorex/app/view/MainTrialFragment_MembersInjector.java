/*
 * Dagger members injector for MainTrialFragment. Every injectMembers call fetches a presenter from
 * the provider and assigns it to the fragment.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainTrialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MainTrialFragment's presenter field from the provider.
 */
public final class MainTrialFragment_MembersInjector implements MembersInjector<MainTrialFragment> {
    private final Provider<IMainTrialPresenter> presenterProvider;

    public MainTrialFragment_MembersInjector(Provider<IMainTrialPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainTrialFragment> create(Provider<IMainTrialPresenter> presenterProvider) {
        return new MainTrialFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MainTrialFragment instance) {
        // The null check comes first, so a null fragment never causes a presenter to be requested.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
