/*
 * Looks up the toolbar in source when constructed and writes it into the activity's toolbar field;
 * unbind nulls that field and then the held target, so the activity keeps no reference to the
 * view.
 */
package com.selrorex.app.view;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selrorex.app.R;

/**
 * Binds the settings screen's toolbar. unbind can be called only once.
 */
public final class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws if R.id.toolbar is absent or not a Toolbar, and the quoted
        // text names the field in that message.
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;

        this.target = null;
    }
}
