package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with MainTrialFragment_ViewBinding.
 */
public final class MainTrialFragment_ViewBinder implements ViewBinder<MainTrialFragment> {
    @Override
    public Unbinder bind(Finder finder, MainTrialFragment target, Object source) {
        return new MainTrialFragment_ViewBinding(target, finder, source);
    }
}
