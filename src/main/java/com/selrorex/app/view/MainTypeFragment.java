/*
 * Shared base for the free and trial main screens, generic over a presenter that the subclass
 * injects. The presenter's lifecycle follows the fragment's: it is created in onCreate, attached
 * as the view in onResume, detached in onPause and destroyed in onDestroy. VPN state callbacks
 * update the location button, connect toggle and error text. Location changes refresh the flag,
 * name and country image. Common menu items and clicks go to the presenter or open other views.
 */
package com.selrorex.app.view;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.Countries;
import com.selrorex.app.R;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.application.Location;
import com.selrorex.presenter.IMainTypePresenter;
import com.selrorex.presenter.LocationView;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.IMainTypeView;
import com.selrorex.view.ISettingsView;

import javax.inject.Inject;

public abstract class MainTypeFragment<P extends IMainTypePresenter> extends BaseFragment implements IMainTypeView {
    @BindView(R.id.btn_location)
    protected Button btnLocation;

    @BindView(R.id.imageViewCountry)
    protected ImageView imageViewCountry;

    @BindView(R.id.btn_connect)
    protected ConnectButton btnConnect;

    @BindView(R.id.tv_error)
    protected TextView tvError;

    /**
     * Set by the subclass's injection in onAttach. onCreate uses it straight away, so injection
     * has to come first.
     */
    @Inject
    protected P presenter;

    /**
     * Turns user toggles of the connect button into connect or disconnect calls. It is attached
     * only inside setConnectChecked.
     */
    private final CompoundButton.OnCheckedChangeListener connectChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                presenter.connect();
            } else {
                presenter.disconnect();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        presenter.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen before any view field is used. The show-IP button then gets
        // underlined text by OR-ing the underline flag into its current paint flags.
        ButterKnife.bind(this, view);
        ((Button) view.findViewById(R.id.btn_show_ip_address)).setPaintFlags(((Button) view.findViewById(R.id.btn_show_ip_address)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.attachView(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    /**
     * Super runs first here, so items that a subclass inflates before its own super call come
     * ahead of the vpn_basic items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.vpn_basic, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean consumed;

        // Both share ids lead to the same action. Settings is consumed only if onShowView returns
        // true.
        if (R.id.menu_share == item.getItemId() || R.id.menu_share_2 == item.getItemId()) {
            presenter.share();

            consumed = true;
        } else if (R.id.menu_what_is_my_ip == item.getItemId()) {
            presenter.whatIsMyIp();

            consumed = true;
        } else if (R.id.menu_encourage_us == item.getItemId()) {
            presenter.encourageUs();

            consumed = true;
        } else if (R.id.menu_settings == item.getItemId()) {
            consumed = onShowView(ISettingsView.class);
        } else {

            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * The location button is disabled while connected; the disconnected and error states enable it
     * again.
     */
    @Override
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        btnLocation.setEnabled(false);
        setConnectChecked(true);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        btnLocation.setEnabled(true);
        setConnectChecked(false);
        tvError.setVisibility(View.GONE);
    }

    /**
     * A connection in progress leaves the toggle, location button and error text as they were.
     */
    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {

    }

    /**
     * NotInitializedError is ignored and the current UI is kept. Any other error unchecks the
     * toggle, enables location and shows the text from getErrorMessage.
     */
    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        if (!(state instanceof NotInitializedError)) {
            btnLocation.setEnabled(true);
            setConnectChecked(false);
            tvError.setText(getErrorMessage(state));
            tvError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null location shows the select-location text and passes a null code to the Countries
     * lookups for the flag and country image. The flag goes on the left and the arrow on the
     * right.
     */
    @Override
    public void onLocationChanged(@Nullable Location location) {
        btnLocation.setText(location != null ? Countries.getName(getResources(), location.getCode()) : getString(R.string.select_location));
        int resFlag = Countries.getIconFlag(location != null ? location.getCode() : null);
        Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.btn_location_arrow_selector);
        Drawable flag = ContextCompat.getDrawable(getContext(), resFlag);
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(flag, null, arrow, null);

        int resIconCountry = Countries.getIconCountry(location != null ? location.getCode() : null);

        imageViewCountry.setImageResource(resIconCountry);
    }

    @OnClick(R.id.btn_what_is_my_ip)
    protected final void onWhatIsMyIpClick() {
        presenter.whatIsMyIp();
    }

    @OnClick(R.id.btn_location)
    protected final void onLocationClick() {
        onShowView(LocationView.class);
    }

    /**
     * Authentication and connection failures share one message. Any unlisted error yields null,
     * which leaves tvError with empty text.
     */
    protected CharSequence getErrorMessage(@NonNull VpnState.Error state) {
        return state instanceof EmptyAddressError ?
                getString(R.string.error_location_not_selected) :
                (state instanceof NoNetworkError ?
                        getString(R.string.error_no_network) :
                        (state instanceof AuthenticationError ?
                                getString(R.string.error_server_not_available) :
                                (state instanceof NoConnectionError ?
                                        getString(R.string.error_server_not_available)
                                        : null)));
    }

    /**
     * If the banner view already has a parent, the container is left untouched and only a debug
     * line is logged. Otherwise the container is cleared and the banner, if any, is added. A null
     * bannerAdView or a null banner() just empties the container.
     */
    protected final void showBanner(@NonNull ViewGroup content, @Nullable IBannerAdView bannerAdView) {
        View view = bannerAdView != null ? bannerAdView.banner() : null;

        if (view != null && view.getParent() != null) {
            LoggerUtils.debug(MainTypeFragment.class.getSimpleName() + "<showBanner>: Banner is already used");
        } else {
            if (content.getChildCount() > 0) {
                content.removeAllViews();
            }

            if (view != null) {
                content.addView(view);
            }
        }
    }

    /**
     * The listener is removed around setChecked, so showing a VPN state does not send connect or
     * disconnect back to the presenter. It is then restored for user taps.
     */
    private void setConnectChecked(boolean checked) {
        btnConnect.setOnCheckedChangeListener(null);
        btnConnect.setChecked(checked);
        btnConnect.setOnCheckedChangeListener(connectChangeListener);
    }
}
