/*
 * Connects a RemoveTimerReferrerDialog's fields to the views in the given source and the copy
 * button to onCopyClick. The constructor looks up five required views and casts them to their
 * field types. It also keeps the copy button so unbind can later remove its listener. unbind nulls
 * the fields, clears that listener and then clears target, so calling it twice throws
 * IllegalStateException.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class RemoveTimerReferrerDialog_ViewBinding implements Unbinder {
    private RemoveTimerReferrerDialog target;

    private View view2131558589;

    public RemoveTimerReferrerDialog_ViewBinding(final RemoveTimerReferrerDialog target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.layoutContent = finder.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvLink = finder.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
        target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        // The copy button has a handler but no field, so the view is kept only for removing its
        // listener in unbind.
        view = finder.findRequiredView(source, R.id.btn_copy, "method 'onCopyClick'");
        this.view2131558589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyClick();
            }
        });
    }

    @Override
    public void unbind() {
        RemoveTimerReferrerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutContent = null;
        target.tvMessage = null;
        target.tvStatus = null;
        target.tvLink = null;
        target.pbLoading = null;

        // The listener captures target, so clearing it removes the view's reference to the dialog.
        this.view2131558589.setOnClickListener(null);
        this.view2131558589 = null;

        this.target = null;
    }
}
