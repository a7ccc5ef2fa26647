package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the superclasses of MainActivity; binds the toolbar views.
 */
public final class BaseMainActivity_ViewBinder implements ViewBinder<BaseMainActivity> {
    @Override
    public Unbinder bind(Finder finder, BaseMainActivity target, Object source) {
        return new BaseMainActivity_ViewBinding<>(target, finder, source);
    }
}
