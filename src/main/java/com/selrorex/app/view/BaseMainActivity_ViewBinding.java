/*
 * Assigns the toolbar and its title view on a BaseMainActivity, or any subclass given as T, from
 * the inflated layout. unbind nulls both fields and clears target, which is what makes a second
 * unbind throw.
 */
package com.selrorex.app.view;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selrorex.app.R;

/**
 * Binds the main screen's toolbar and its title. unbind can be called only once.
 */
public class BaseMainActivity_ViewBinding<T extends BaseMainActivity> implements Unbinder {
    protected T target;

    public BaseMainActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails immediately if an id is missing or has another view type,
        // so a layout mismatch shows up at bind time.
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.toolbarTitle = null;

        this.target = null;
    }
}
