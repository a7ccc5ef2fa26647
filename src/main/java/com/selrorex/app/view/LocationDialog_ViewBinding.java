/*
 * Assigns the location dialog's list, progress bar and add-more button from the layout, and
 * connects the button's click to onAddMoreLocations. unbind reverses this once: it nulls the
 * fields, removes the listener and clears target, so a second call throws.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

/**
 * Binds the location list, its progress and the add-more button with its click handler.
 */
public final class LocationDialog_ViewBinding implements Unbinder {
    private LocationDialog target;

    /**
     * Kept separately from target's field so unbind can still remove the listener after
     * btnAddMoreLocations has been nulled.
     */
    private View addMoreLocationsView;

    public LocationDialog_ViewBinding(final LocationDialog target, Finder finder, Object source) {
        this.target = target;

        target.lvLocations = finder.findRequiredViewAsType(source, R.id.lv_locations, "field 'lvLocations'", ListView.class);
        target.progress = finder.findRequiredViewAsType(source, R.id.pb_location, "field 'progress'", ProgressBar.class);
        // The view is found once and cast separately, because the same instance serves as the
        // field and carries the click listener.
        View view = finder.findRequiredView(source, R.id.btn_add_more_locations, "field 'btnAddMoreLocations' and method 'onAddMoreLocations'");
        target.btnAddMoreLocations = finder.castView(view, R.id.btn_add_more_locations, "field 'btnAddMoreLocations'", Button.class);
        addMoreLocationsView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that comes too soon after the
        // last one, so a quick double tap runs onAddMoreLocations once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMoreLocations();
            }
        });
    }

    @Override
    public void unbind() {
        LocationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvLocations = null;
        target.progress = null;
        target.btnAddMoreLocations = null;

        addMoreLocationsView.setOnClickListener(null);
        addMoreLocationsView = null;

        this.target = null;
    }
}
