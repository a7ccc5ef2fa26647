package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with RemoveTimerReferrerDialog_ViewBinding.
 */
public final class RemoveTimerReferrerDialog_ViewBinder implements ViewBinder<RemoveTimerReferrerDialog> {
    @Override
    public Unbinder bind(Finder finder, RemoveTimerReferrerDialog target, Object source) {
        return new RemoveTimerReferrerDialog_ViewBinding(target, finder, source);
    }
}
