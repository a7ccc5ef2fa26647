/*
 * Presents the location list to any number of LocationView subscribers and reports location
 * events. Between onActive and onInactive it observes the application use case. Each change to the
 * list or to the selection re-sends the complete list state to every view, and a newly subscribed
 * view gets that state at once. addMoreLocations and a YES rating both go through unlockLocations,
 * which swaps in the config's full list for a free user.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Observable;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.Rate;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;

/**
 * Feeds the location list of the application use case to its views. A free user sees the free
 * locations and the "add more locations" button until a YES rating unlocks the full list.
 */
public final class LocationPresenter extends Observable<LocationView> implements IApplicationUseCase.Observer {

    private final IEventsUseCase eventsUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final IUserUseCase userUseCase;
    private final IConfigUseCase configUseCase;

    public LocationPresenter(@NonNull IEventsUseCase eventsUseCase,
                             @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull IUserUseCase userUseCase,
                             @NonNull IConfigUseCase configUseCase) {
        this.eventsUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.userUseCase = userUseCase;
        this.configUseCase = configUseCase;
    }

    /**
     * The choice is stored before LOCATION_SELECTED is reported, so event observers already see
     * the new location.
     */
    public void setLocation(@Nullable Location location) {
        applicationUseCase.setLocation(location);
        eventsUseCase.event(IEvent.Name.LOCATION_SELECTED);
    }

    /**
     * True when the user has to rate first, so the caller shows the rate view; after a YES rating
     * the full list is unlocked at once and this gives false.
     */
    public boolean addMoreLocations() {
        // The click is reported before the rate check, so it is counted even when the list unlocks
        // at once.
        eventsUseCase.event(IEvent.Name.ADD_MORE_LOCATIONS_CLICKED);
        if (Rate.YES == applicationUseCase.getRate()) {
            unlockLocations();
            return false;
        }
        return true;
    }

    @Override
    public void onLocationsChanged(@Nullable Location[] locations) {
        // Every subscribed view gets the full state, list, selection and button, not just the
        // changed list.
        for (LocationView view : this) {
            onLocations(view);
        }
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        // A new selection also re-sends the list, because onLocations carries the list and the
        // selection together.
        for (LocationView view : this) {
            onLocations(view);
        }
    }

    @Override
    public void onRateChanged(@NonNull Rate rate) {
        // Any other rating leaves the list as it is.
        if (Rate.YES == rate) {
            unlockLocations();
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Registration here pairs with the unregister in onInactive, so the use case holds this
        // presenter only while it is active.
        applicationUseCase.register(this);
        eventsUseCase.event(IEvent.Name.SHOW_LOCATION_VIEW);
    }

    @Override
    protected void onSubscribe(LocationView view) {
        super.onSubscribe(view);
        onLocations(view);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        applicationUseCase.unregister(this);
    }

    private void unlockLocations() {
        // For a trial or premium user nothing changes.
        if (UserType.isFree(userUseCase.getUser().getType())) {
            // The button flag is cleared before the list is replaced. If setLocations notifies
            // observers, the onLocations pass that follows already reads the button as off.
            applicationUseCase.setAddMoreLocations(false);
            applicationUseCase.setLocations(configUseCase.getConfig().getFullLocations());
        }
    }

    private void onLocations(@NonNull LocationView view) {
        Location[] locations = applicationUseCase.getLocations();
        // A null list means the locations are not loaded yet; an empty array is still sent as a
        // list.
        if (locations == null) {
            view.onLocationsLoading();
        } else {
            view.onLocations(locations, applicationUseCase.getLocation());
        }
        // The button shows only for a free user while the flag is set; after unlockLocations a
        // FREE user gets false.
        view.onShowAddMoreLocations(UserType.isFree(userUseCase.getUser().getType())
                && applicationUseCase.isAddMoreLocations());
    }
}
