/*
 * Main screen for the trial tier. It shows a session timer as elapsed time against the configured
 * timer duration, switches between the timer block and the show-IP button, and places banner ads.
 * VPN state handling and most menu items come from MainTypeFragment. The hidden premium menu item
 * opens the remove-timer premium view with the configured premium trial id.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainTrialViewComponent;
import com.selrorex.app.di.module.MainTrialViewModule;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.presenter.IMainTrialPresenter;
import com.selrorex.view.IMainTrialView;
import com.selrorex.view.IRemoveTimerPremiumView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainTrialFragment extends MainTypeFragment<IMainTrialPresenter> implements IMainTrialView {

    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;

    @BindView(R.id.layout_options)
    protected ViewGroup layoutOptions;

    @BindView(R.id.btn_show_ip_address)
    protected Button btnShowIpAddress;

    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    /**
     * Injection must precede MainTypeFragment.onCreate, which calls presenter.create().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerMainTrialViewComponent.builder().applicationComponent(getApplicationComponent())
                .mainTrialViewModule(new MainTrialViewModule(this)).build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_trial, container, false);
    }

    /**
     * Trial items are inflated ahead of the shared vpn_basic items, and the premium entry is
     * hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vpn_trial, menu);
        menu.findItem(R.id.menu_premium_account).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The trial id is read from the current config at selection time. The event counts as consumed
     * only when onShowView returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return R.id.menu_premium_account == item.getItemId() ?
                onShowView(IRemoveTimerPremiumView.class, getApplicationComponent().getConfigUseCase().getConfig().getBillingConfig().getActivePremiumTrialId()) :
                super.onOptionsItemSelected(item);
    }

    @Override
    public void showTimer(boolean show) {
        layoutOptions.setVisibility(show ? View.VISIBLE : View.GONE);
        btnShowIpAddress.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * Shows elapsed rather than remaining time. For example, with a configured duration of
     * 1,800,000 ms and 600,000 ms left, time is 1,200,000 ms and the text reads "00:20:00". The
     * config is read again on every tick.
     */
    @Override
    public void onTimerTick(final long millisUntilFinished) {
        long time = getApplicationComponent().getConfigUseCase().getConfig()
                .getTimerConfig().getDurationMillis() - millisUntilFinished;

        tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1)));
    }

    @OnClick(R.id.btn_click_here)
    protected void onClickHereClick() {
        presenter.whatIsMyIp();
    }

    @Override
    public void showBanner(@Nullable IBannerAdView bannerAdView) {
        showBanner(bannerContent, bannerAdView);
    }

}
