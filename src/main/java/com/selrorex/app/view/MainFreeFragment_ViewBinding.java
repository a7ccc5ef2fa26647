/*
 * Connects MainFreeFragment's view fields and click handlers to the inflated layout, and releases
 * them again. The constructor first lets the base binding fill the shared fields. It then looks up
 * each required view by id and casts it to the field's type. For the four clickable views it
 * installs a debouncing listener that calls the fragment's handler. Those views are kept in fields
 * so that unbind can detach their listeners after nulling the fragment's references.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class MainFreeFragment_ViewBinding extends MainTypeFragment_ViewBinding<MainFreeFragment> {


    /**
     * These are kept only so that unbind can remove the listeners set up in the constructor.
     */
    private View removeTimerView;
    private View premiumAccountView;
    private View renewTimerView;
    private View clickHereView;

    public MainFreeFragment_ViewBinding(MainFreeFragment target, Finder finder, Object source) {
        // The shared fields declared in MainTypeFragment are bound first, by the base binding.
        super(target, finder, source);

        // Each required lookup fails with the quoted description if the id is absent or the view
        // is of another class, so a layout mismatch shows up here rather than as a later null.
        target.imageViewMap = finder.findRequiredViewAsType(source, R.id.imageViewMap, "field 'imageViewMap'", ImageView.class);
        target.imageViewCountry = finder.findRequiredViewAsType(source, R.id.imageViewCountry, "field 'imageViewCountry'", ImageView.class);
        target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.layoutOptions = finder.findRequiredViewAsType(source, R.id.layout_options, "field 'layoutOptions'", RelativeLayout.class);
        target.btnShowIpAddress = finder.findRequiredViewAsType(source, R.id.btn_show_ip_address, "field 'btnShowIpAddress'", Button.class);
        // The remove-timer button is looked up once as a plain View, then cast for the field and
        // reused for its click listener.
        View removeTimerButton = finder.findRequiredView(source, R.id.btn_remove_timer, "field 'btnRemoveTimer' and method 'onRemoveTimerClick'");
        target.btnRemoveTimer = finder.castView(removeTimerButton, R.id.btn_remove_timer, "field 'btnRemoveTimer'", ImageButton.class);
        removeTimerView = removeTimerButton;
        // The debouncing listener drops a click that follows another too quickly, so a fast double
        // tap reaches the fragment once.
        removeTimerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveTimerClick();
            }
        });
        target.tvSessionTimer = finder.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
        View premiumAccountButton = finder.findRequiredView(source, R.id.btn_premium_account, "field 'btnPremiumAccount' and method 'onPremiumAccountClick'");
        target.btnPremiumAccount = finder.castView(premiumAccountButton, R.id.btn_premium_account, "field 'btnPremiumAccount'", Button.class);
        premiumAccountView = premiumAccountButton;
        premiumAccountButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPremiumAccountClick();
            }
        });
        target.tvPremiumAccount = finder.findRequiredViewAsType(source, R.id.tv_premium_account, "field 'tvPremiumAccount'", TextView.class);

        target.bannerContent = finder.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);

        // These two buttons have handlers but no field in the fragment, so only the view and the
        // listener field are kept.
        View clickHereButton = finder.findRequiredView(source, R.id.btn_click_here, "method 'onClickHereClick'");
        clickHereView = clickHereButton;
        clickHereButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHereClick();
            }
        });

        View renewTimerButton = finder.findRequiredView(source, R.id.btn_renew_timer, "method 'onRenewTimerClick'");
        renewTimerView = renewTimerButton;
        renewTimerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenewTimerClick();
            }
        });

    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so the subclass fields can still be cleared
        // whatever the base does with its own reference.
        MainFreeFragment target = this.target;

        super.unbind();

        target.imageViewMap = null;
        target.imageViewCountry = null;
        target.emptyView = null;
        target.layoutOptions = null;
        target.btnShowIpAddress = null;
        target.btnRemoveTimer = null;
        target.tvSessionTimer = null;
        target.btnPremiumAccount = null;
        target.tvPremiumAccount = null;
        target.bannerContent = null;

        // Removing the listeners stops the views from calling into the fragment. Each view field
        // is then nulled, so unbind is expected once per binding.
        removeTimerView.setOnClickListener(null);
        removeTimerView = null;

        premiumAccountView.setOnClickListener(null);
        premiumAccountView = null;

        clickHereView.setOnClickListener(null);
        clickHereView = null;

        renewTimerView.setOnClickListener(null);
        renewTimerView = null;



    }
}
