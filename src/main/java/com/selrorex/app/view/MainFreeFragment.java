/*
 * Main screen for the free tier. The VPN state callbacks first let MainTypeFragment update the
 * location button, connect toggle and error text, then set the map, country image and
 * premium-account views. The presenter drives the session countdown through showTimer,
 * showRemoveTimer and onTimerTick, and button clicks and the premium menu item go back to it.
 * Banner ads go into bannerContent through the shared showBanner helper. A session-ended error
 * gets its own message built from the session length.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainFreeViewComponent;
import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.utils.ResourceUtils;
import com.selrorex.view.IMainFreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainFreeFragment extends MainTypeFragment<IMainFreePresenter> implements IMainFreeView {

    /**
     * Zero-padded hours, minutes and seconds, filled in by onTimerTick.
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    @BindView(R.id.imageViewMap)
    protected ImageView imageViewMap;

    @BindView(R.id.imageViewCountry)
    protected ImageView imageViewCountry;

    @BindView(R.id.empty_view)
    protected View emptyView;

    @BindView(R.id.layout_options)
    protected RelativeLayout layoutOptions;

    @BindView(R.id.btn_show_ip_address)
    protected Button btnShowIpAddress;

    @BindView(R.id.btn_remove_timer)
    protected ImageButton btnRemoveTimer;

    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;

    @BindView(R.id.btn_premium_account)
    protected Button btnPremiumAccount;

    @BindView(R.id.tv_premium_account)
    protected TextView tvPremiumAccount;

    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    /**
     * Injection must finish here, before MainTypeFragment.onCreate calls presenter.create(); until
     * then presenter is null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerMainFreeViewComponent.builder().applicationComponent(getApplicationComponent())
                .mainFreeViewModule(new MainFreeViewModule(this)).build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_free, container, false);
    }

    /**
     * Free-tier items are inflated before super adds the vpn_basic items, and the premium entry
     * starts hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vpn_free, menu);
        menu.findItem(R.id.menu_premium_account).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The premium item starts the premium flow with the "menu" source tag. Any other item falls
     * through to the shared share, IP, encourage and settings handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean consumed;

        if (R.id.menu_premium_account == item.getItemId()) {
            presenter.premiumAccount("menu");

            consumed = true;
        } else {

            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * After the base updates, a connected state reveals the map, country image and empty view.
     */
    @Override
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        super.onVpnConnected(state);
        imageViewMap.setVisibility(View.VISIBLE);
        imageViewCountry.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);

        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    /**
     * Each state callback in this class hides the premium button and its text, and no code here
     * makes them visible again.
     */
    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        super.onVpnDisconnected(state);

        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
        super.onVpnConnecting(state);

        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);

    }

    /**
     * A session-ended error also restores the map, country image and empty view, the same set that
     * onVpnConnected shows.
     */
    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        super.onVpnError(state);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);

        if (state instanceof SessionEndedError) {
            btnPremiumAccount.setVisibility(View.GONE);
            tvPremiumAccount.setVisibility(View.GONE);
            imageViewMap.setVisibility(View.VISIBLE);
            imageViewCountry.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remove-timer button and the timer's left padding take turns. With the button shown the
     * padding is zero; with it gone, a 48dp left inset is applied, converted to pixels for the
     * screen density.
     */
    @Override
    public void showRemoveTimer(boolean show) {
        btnRemoveTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tvSessionTimer.setPadding(0, 0, 0, 0);
        } else {
            //48dp to px
            tvSessionTimer.setPadding(ResourceUtils.convertDpToPx(getResources(), 48), 0, 0, 0);
        }
    }

    /**
     * Shows either the timer options block or the show-IP-address button, never both.
     */
    @Override
    public void showTimer(boolean show) {
        layoutOptions.setVisibility(show ? View.VISIBLE : View.GONE);
        btnShowIpAddress.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats the remaining time without wrapping the hours. For example, 3,723,000 ms gives 1 h,
     * 62 % 60 = 2 min and 3723 % 60 = 3 s, shown as "01:02:03". A value of 100 hours or more
     * prints three hour digits.
     */
    @Override
    public void onTimerTick(final long millisUntilFinished) {
        tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1)));

    }

    /**
     * Passes this layout's banner container to the base helper.
     */
    @Override
    public void showBanner(@Nullable IBannerAdView bannerAdView) {
        showBanner(bannerContent, bannerAdView);
    }

    @OnClick(R.id.btn_click_here)
    protected void onClickHereClick() {
        presenter.whatIsMyIp();
    }

    @OnClick(R.id.btn_renew_timer)
    protected void onRenewTimerClick() {
        presenter.resetTimer();
    }

    @OnClick(R.id.btn_remove_timer)
    protected void onRemoveTimerClick() {
        presenter.removeTimer(null);
    }

    /**
     * The "session_ended_button" source tag tells this entry point apart from the menu item's
     * "menu" tag.
     */
    @OnClick(R.id.btn_premium_account)
    protected void onPremiumAccountClick() {
        presenter.premiumAccount("session_ended_button");
    }

    /**
     * For a session-ended error, the duration is cut down to whole minutes and put into the string
     * resource, which is then parsed as HTML. For example, 1,800,000 ms becomes 30 and 90,000 ms
     * becomes 1. Every other error falls back to the base mapping.
     */
    @Override
    protected CharSequence getErrorMessage(@NonNull VpnState.Error state) {
        return state instanceof SessionEndedError ? Html.fromHtml(getString(R.string.error_free_session_ended,
                TimeUnit.MILLISECONDS.toMinutes(((SessionEndedError) state).getDuration())))
                : super.getErrorMessage(state);
    }
}
