package com.selrorex.app.view;

import butterknife.internal.Finder;

/**
 * The premium screen binds only the views every main screen has.
 */
public final class MainPremiumFragment_ViewBinding extends MainTypeFragment_ViewBinding<MainPremiumFragment> {

    public MainPremiumFragment_ViewBinding(MainPremiumFragment target, Finder finder, Object source) {
        super(target, finder, source);
    }
}
