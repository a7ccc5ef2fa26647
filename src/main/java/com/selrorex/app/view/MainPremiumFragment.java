/*
 * Premium main screen fragment. When attached, it builds its own Dagger component, which fills the
 * presenter. It then inflates the premium layout as its view.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainPremiumViewComponent;
import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.view.IMainTypeView;

/**
 * Main screen for premium users: no session timer and no ads.
 */
public final class MainPremiumFragment extends MainTypeFragment<IMainPremiumPresenter> implements IMainTypeView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach and before onCreateView, so the presenter is set before any
        // view exists. The component combines the application component with a module that holds
        // this fragment.
        DaggerMainPremiumViewComponent.builder().applicationComponent(getApplicationComponent())
                .mainPremiumViewModule(new MainPremiumViewModule(this)).build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_main_premium, container, false);
    }
}
