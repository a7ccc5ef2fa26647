package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind through the class name; binds with LocationDialog_ViewBinding.
 */
public final class LocationDialog_ViewBinder implements ViewBinder<LocationDialog> {
    @Override
    public Unbinder bind(Finder finder, LocationDialog target, Object source) {
        return new LocationDialog_ViewBinding(target, finder, source);
    }
}
