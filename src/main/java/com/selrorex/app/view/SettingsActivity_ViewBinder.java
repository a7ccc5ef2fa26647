package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with SettingsActivity_ViewBinding.
 */
public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
    @Override
    public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
        return new SettingsActivity_ViewBinding(target, finder, source);
    }
}
