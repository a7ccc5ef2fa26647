/*
 * View contract that adds location updates to VPN state callbacks. LocationViewState stores a
 * location and, in apply, passes it to the view's onLocationChanged.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.application.Location;
import com.selrorex.presenter.VpnStateView;

public interface IMainTypeView extends VpnStateView {

    void onLocationChanged(@Nullable Location location);

    final class LocationViewState<V extends IMainTypeView> extends ViewState<V> {

        private Location location;

        public LocationViewState(@NonNull Presenter<V> presenter, @Nullable Location location) {
            super(presenter);
            this.location = location;
        }

        /**
         * Replaces the stored location, null included, and returns this instance so calls can be
         * chained.
         */
        @NonNull
        public LocationViewState<V> setLocation(@Nullable Location location) {
            this.location = location;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onLocationChanged(location);
        }

    }
}
