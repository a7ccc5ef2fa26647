/*
 * Runs the settings screen: a toolbar over one fragment under a fixed tag, whose class follows the
 * user type and whose colors follow the VPN state. Dagger injects the presenter in onCreate before
 * the layout is set and the presenter is created. The presenter is attached in onPostResume and
 * detached in onPause, so it drives the view only while the activity is in the foreground, and it
 * is destroyed in onDestroy. Each VPN state change sets a theme, recolors the status bar, toolbar,
 * task description and window, then rebuilds the fragment's view so it picks up the new theme.
 */
package com.selrorex.app.view;

import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerSettingsViewComponent;
import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.view.ISettingsView;
import com.selrorex.view.ISplashView;

import javax.inject.Inject;

public final class SettingsActivity extends BaseActivity implements ISettingsView {
    /**
     * One tag is shared by replaceFragment and reattachFragment, so the fragment that was put in
     * place is the one that gets found and rebuilt.
     */
    private static final String TAG_FRAGMENT_SETTINGS = "fragment-settings";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Inject
    protected ISettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before presenter.create below, which would otherwise hit a null field.
        DaggerSettingsViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .settingsViewModule(new SettingsViewModule())
                .build()
                .inject(this);

        setContentView(R.layout.view_settings);

        // Binding must follow setContentView, since the toolbar exists only after the layout is
        // inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        presenter.create();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Attaching after onResume has finished means fragment transactions started by presenter
        // callbacks run on a resumed activity.
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.detachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's home arrow acts like the back key; any other item goes to the default
        // handling.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onShowView(@NonNull Class<?> viewInterface, Object... args) {
        boolean result;
        // Only the splash view is handled here, by starting SplashActivity; any other view request
        // is passed to the base class.
        if (ISplashView.class == viewInterface) {
            SplashActivity.start(this);
            result = true;
        } else {
            result = super.onShowView(viewInterface, args);
        }

        return result;
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected connected) {
        // setTheme after setContentView does not restyle views that already exist, which is why
        // the fragment is reattached at the end.
        setTheme(R.style.Theme_FreeVpn_Settings_On);
        setStatusBarColor(R.color.settings_status_bar_on);
        setNavigationBarColor(R.color.settings_toolbar_on);
        getWindow().setBackgroundDrawableResource(R.color.settings_window_on);

        reattachFragment(TAG_FRAGMENT_SETTINGS);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected disconnected) {
        setTheme(R.style.Theme_FreeVpn_Settings_Off);
        setStatusBarColor(R.color.settings_status_bar_off);
        setNavigationBarColor(R.color.settings_toolbar_off);
        getWindow().setBackgroundDrawableResource(R.color.settings_window_off);

        reattachFragment(TAG_FRAGMENT_SETTINGS);
    }

    /**
     * While connecting, the current look is kept until the connection succeeds or fails.
     */
    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting connecting) {
        /* no-op */
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        // An error uses the same off look as a disconnect.
        setTheme(R.style.Theme_FreeVpn_Settings_Off);
        setStatusBarColor(R.color.settings_status_bar_off);
        setNavigationBarColor(R.color.settings_toolbar_off);
        getWindow().setBackgroundDrawableResource(R.color.settings_window_off);

        reattachFragment(TAG_FRAGMENT_SETTINGS);
    }

    @Override
    public void onUserTypeChanged(@NonNull UserType type) {
        // Premium is checked before trial, and anything else gets the free screen; every branch
        // uses the same tag, so the new fragment replaces the old one.
        if (UserType.isPremium(type)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsPremiumFragment.class);
        } else if (UserType.isTrial(type)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsFreeFragment.class);
        }
    }

    /**
     * This colors the toolbar, and on Lollipop and later it also sets the recents-screen task
     * description to the app name, launcher icon and the resolved color.
     */
    private void setNavigationBarColor(@ColorRes int color) {
        toolbar.setBackgroundResource(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, color)));
        }
    }

    /**
     * Does nothing if no fragment with the tag is added; otherwise detach followed by attach
     * rebuilds its view under the current theme, posted to the calling thread's looper so it runs
     * after the current callback returns.
     */
    private void reattachFragment(@NonNull String tag) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(fragment)
                            .attach(fragment)
                            .commit();
                }
            });
        }
    }
}
