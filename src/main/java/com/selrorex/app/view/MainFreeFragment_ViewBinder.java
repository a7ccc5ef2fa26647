package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with MainFreeFragment_ViewBinding.
 */
public final class MainFreeFragment_ViewBinder implements ViewBinder<MainFreeFragment> {
    @Override
    public Unbinder bind(Finder finder, MainFreeFragment target, Object source) {
        return new MainFreeFragment_ViewBinding(target, finder, source);
    }
}
