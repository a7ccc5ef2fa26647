package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IView;
import com.selrorex.model.application.Location;

/**
 * The location list: loading until the locations are known, then the list with the selected one.
 */
public interface LocationView extends IView {

    void onLocationsLoading();

    void onLocations(@NonNull Location[] locations, @Nullable Location selected);

    void onShowAddMoreLocations(boolean show);
}
