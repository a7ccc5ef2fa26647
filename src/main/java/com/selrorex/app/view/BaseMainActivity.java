/*
 * Main screen activity that follows VPN state and user type through two presenters and maps them
 * to the toolbar look, the main content fragment and a set of tagged dialogs. It subscribes to
 * both presenters in onPostResume and unsubscribes in onPause, so state callbacks arrive only
 * while it is resumed. VPN state drives colors, the title and the connecting and disconnect
 * dialogs. User type picks which main fragment fills the content container under one shared tag.
 * onShowView turns requested view interfaces into dialogs or activities and hands anything else up
 * to BaseActivity.
 */
package com.selrorex.app.view;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.ApplicationDelegate;
import com.selrorex.app.R;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.LocationView;
import com.selrorex.presenter.UserTypeView;
import com.selrorex.presenter.VpnStateView;
import com.selrorex.view.IDisconnectView;
import com.selrorex.view.IRateView;
import com.selrorex.view.ISettingsView;
import com.selrorex.view.ISplashView;

public abstract class BaseMainActivity extends BaseActivity implements VpnStateView, UserTypeView {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    private static final String TAG_FRAGMENT_MAIN = "fragment_main";
    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_DIALOG_DISCONNECT = "dialog_disconnect";

    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_main);
        // Binds the toolbar fields; this must run after setContentView and before any state
        // callback touches them.
        ButterKnife.bind(this);

        setSupportActionBar(this.toolbar);
        if (null != getSupportActionBar()) {
            // The built-in title is hidden because toolbarTitle shows a custom colored title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A restored instance counts as already shown, so recreating the activity, for example on
        // rotation, does not send SHOW_MAIN_VIEW again.
        this.shown = null != savedInstanceState;

        // Launcher intents are checked here at creation and again in onNewIntent, when a later
        // launch reuses this activity.
        onIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the activity's intent, so the event it carries reaches onActiveViewRouter.
        setIntent(intent);
        onIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Subscribing on resume and removing the subscription in onPause limits presenter
        // callbacks to the time the window is resumed.
        getApplicationComponent().getVpnStatePresenter().subscribe(this);
        getApplicationComponent().getUserTypePresenter().subscribe(this);

        // Only the first resume of a fresh instance sends the event; later resumes find shown
        // already set.
        if (!shown) {
            shown = true;
            getApplicationComponent().getEventsUseCase().event(IEvent.Name.SHOW_MAIN_VIEW);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        getApplicationComponent().getVpnStatePresenter().unsubscribe(this);
        getApplicationComponent().getUserTypePresenter().unsubscribe(this);
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        setTheme(R.style.Theme_FreeVpn_Main_On);
        setStatusBarColor(R.color.main_status_bar_on);
        setNavigationBarColor(R.color.main_toolbar_on);
        onUpdateTitle(true);

        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
        getWindow().setBackgroundDrawableResource(R.color.main_window_on);

        // The connecting dialog is closed here because its own cancel button does not dismiss it.
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        setTheme(R.style.Theme_FreeVpn_Main_Off);
        setStatusBarColor(R.color.main_status_bar_off);
        setNavigationBarColor(R.color.main_toolbar_off);
        onUpdateTitle(false);

        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
        getWindow().setBackgroundDrawableResource(R.color.main_window_off);

        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
        ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        // NotInitializedError leaves the screen as it is; every other error applies the same off
        // look and closes the same dialogs as a disconnect.
        if (!(state instanceof NotInitializedError)) {
            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setNavigationBarColor(R.color.main_toolbar_off);
            onUpdateTitle(false);

            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.color.main_window_off);

            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        }
    }

    @Override
    public void onUserTypeChanged(@NonNull UserType type) {

        // Premium is checked before trial, and any type that is neither gets the free fragment.
        // All three share TAG_FRAGMENT_MAIN, so replaceFragment swaps the fragment only when the
        // class changes.
        if (UserType.isPremium(type)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else if (UserType.isTrial(type)) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // Each recognized view interface is handled here. Unknown ones fall through to
        // BaseActivity, which asks the application.
        boolean handled = true;
        if (IRateView.class == view) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
        } else if (LocationView.class == view) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
        } else if (IDisconnectView.class == view) {
            DisconnectDialog.show(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT, DisconnectDialog.class);
        } else if (ISettingsView.class == view) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (ISplashView.class == view) {
            SplashActivity.start(this);
        } else {
            handled = super.onShowView(view, args);
        }
        return handled;
    }

    private void onIntent(Intent intent) {
        // Only an explicit launcher start, ACTION_MAIN with CATEGORY_LAUNCHER, counts as an app
        // launch; other intents and a null intent are ignored.
        if (null != intent && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())
                && getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onAppLaunched();
        }
    }

    private void setNavigationBarColor(@ColorRes int color) {
        // Despite the name, this colors the toolbar background and, from Lollipop, the task
        // description shown in recents, not the system navigation bar.
        toolbar.setBackgroundResource(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, color)));
        }
    }

    private void onUpdateTitle(boolean connected) {
        final SpannableString title = new SpannableString(getString(R.string.app_name).toUpperCase());
        // First three letters follow the connection state, the rest keeps a fixed color
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, connected ? R.color.main_toolbar_title_on : R.color.main_toolbar_title_off)), 0, 3, 0);
        // The upper-cased name must have at least three characters, or setSpan throws. A
        // six-letter name gets spans 0..3 and 3..6.
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_toolbar_title_second_word)), 3, title.length(), 0);
        toolbarTitle.setText(title);
    }
}
