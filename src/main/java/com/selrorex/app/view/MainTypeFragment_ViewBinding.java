/*
 * Connects a MainTypeFragment's views to its fields and click handlers through ButterKnife's
 * Finder, and undoes that in unbind. The constructor looks up each required view in the source,
 * casts it to the field's type and assigns it to the target. It keeps the two clickable views in
 * its own fields so unbind can remove their listeners. unbind clears the target's fields, then the
 * listeners, and clears target last, so a second call throws IllegalStateException.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;
import com.selrorex.app.widget.ConnectButton;

public class MainTypeFragment_ViewBinding<T extends MainTypeFragment> implements Unbinder {
    protected T target;

    private View view2131558562;

    private View view2131558565;

    public MainTypeFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // btn_location is both a field and a click source, so the raw view is looked up first,
        // then cast for the field and also kept here for unbind.
        view = finder.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocationClick'");
        target.btnLocation = finder.castView(view, R.id.btn_location, "field 'btnLocation'", Button.class);
        this.view2131558562 = view;
        // The anonymous listener captures target, so the view holds a reference to the fragment
        // until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        target.btnConnect = finder.findRequiredViewAsType(source, R.id.btn_connect, "field 'btnConnect'", ConnectButton.class);
        target.tvError = finder.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.imageViewCountry = finder.findRequiredViewAsType(source, R.id.imageViewCountry, "field 'imageViewCountry'", ImageView.class);
        // This button has a handler but no field, so it is kept only so its listener can be
        // removed later.
        view = finder.findRequiredView(source, R.id.btn_show_ip_address, "method 'onWhatIsMyIpClick'");
        this.view2131558565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatIsMyIpClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnLocation = null;
        target.btnConnect = null;
        target.tvError = null;
        target.imageViewCountry = null;

        // Removing the listeners drops the views' references to the fragment held through the
        // captured target.
        this.view2131558562.setOnClickListener(null);
        this.view2131558562 = null;
        this.view2131558565.setOnClickListener(null);
        this.view2131558565 = null;

        this.target = null;
    }
}
