/*
 * Binds MainTrialFragment's timer, options, show-IP and banner views after the base binding runs.
 * It wires the click-here button to onClickHereClick through a debouncing listener and undoes all
 * of this in unbind.
 */
package com.selrorex.app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class MainTrialFragment_ViewBinding extends MainTypeFragment_ViewBinding<MainTrialFragment> {

    /**
     * The only clickable view held, since its listener is the one unbind must remove.
     */
    private View clickHereView;

    public MainTrialFragment_ViewBinding(MainTrialFragment target, Finder finder, Object source) {
        super(target, finder, source);

        target.btnShowIpAddress = finder.findRequiredViewAsType(source, R.id.btn_show_ip_address, "field 'btnShowIpAddress'", Button.class);
        target.layoutOptions = finder.findRequiredViewAsType(source, R.id.layout_options, "field 'layoutOptions'", ViewGroup.class);
        target.tvSessionTimer = finder.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
        target.bannerContent = finder.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);

        // A required lookup, so a layout without this id fails here with the quoted method
        // description.
        View clickHereButton = finder.findRequiredView(source, R.id.btn_click_here, "method 'onClickHereClick'");
        clickHereView = clickHereButton;
        clickHereButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHereClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Taken before super.unbind(), so the trial fields can be nulled through a local
        // reference.
        MainTrialFragment target = this.target;

        super.unbind();

        target.btnShowIpAddress = null;
        target.layoutOptions = null;
        target.tvSessionTimer = null;
        target.bannerContent = null;

        // Detaching the listener stops taps from reaching the fragment after unbinding.
        clickHereView.setOnClickListener(null);
        clickHereView = null;
    }
}
