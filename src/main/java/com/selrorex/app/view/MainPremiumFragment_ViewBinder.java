package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with MainPremiumFragment_ViewBinding.
 */
public final class MainPremiumFragment_ViewBinder implements ViewBinder<MainPremiumFragment> {
    @Override
    public Unbinder bind(Finder finder, MainPremiumFragment target, Object source) {
        return new MainPremiumFragment_ViewBinding(target, finder, source);
    }
}
