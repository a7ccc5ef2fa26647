/*
 * Keeps application state in memory on top of an IApplicationRepository and tells registered
 * observers about changes. The constructor loads location, rate and the two flags once, and their
 * setters update both the field and the repository, so reads never touch storage. The locations
 * array is held only in memory. Timestamps and the clear hash are not cached and go straight to
 * the repository.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationUseCase implements IApplicationUseCase {

    protected IApplicationRepository repository;
    /**
     * A LinkedHashSet ignores a second registration of the same observer and notifies observers in
     * registration order.
     */
    protected final Set<Observer> observers = new LinkedHashSet<>();

    /**
     * Stays null until setLocations is called, and is never persisted.
     */
    protected Location[] locations;
    protected Location location;
    protected Rate rate;
    protected boolean addMoreLocations;
    protected boolean ipsecNotInitialized;

    public ApplicationUseCase(@NonNull IApplicationRepository repository) {
        this.repository = repository;

        this.location = repository.getLocation();
        this.rate = repository.getRate();
        this.addMoreLocations = repository.isAddMoreLocations();
        this.ipsecNotInitialized = repository.isIPsecNotInitialized();
    }

    @Override
    public void register(@NonNull Observer observer) {
        this.observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        this.observers.remove(observer);
    }

    @Override
    @Nullable
    public Location[] getLocations() {
        return locations;
    }

    @Override
    public void setLocations(@Nullable Location[] locations) {
        this.locations = locations;
        // Observers run on the caller's thread after the field is set, so a getter called inside a
        // callback sees the new value.
        for (Observer observer : observers) {
            observer.onLocationsChanged(locations);
        }
    }

    @Override
    @Nullable
    public Location getLocation() {
        return location;
    }

    @Override
    public void setLocation(@Nullable Location location) {
        this.location = location;
        // Field, storage and observers are updated in that order. The constructor rereads storage,
        // so a value set only in the field would be lost on the next construction.
        repository.setLocation(location);
        for (Observer observer : observers) {
            observer.onLocationChanged(location);
        }
    }

    @Override
    @NonNull
    public Rate getRate() {
        return rate;
    }

    @Override
    public void setRate(@NonNull Rate rate) {
        this.rate = rate;
        repository.setRate(rate);
        for (Observer observer : observers) {
            observer.onRateChanged(rate);
        }
    }

    @Override
    public boolean isAddMoreLocations() {
        // The stored flag counts only when rate is YES. For any other rate, such as NONE, the
        // method returns true whatever was saved.
        switch (rate) {
            case YES:
                return addMoreLocations;
            default:
                return true;
        }
    }

    @Override
    public void setAddMoreLocations(boolean addMoreLocations) {
        // No observer is notified here, so listeners must read the value again to see the change.
        this.addMoreLocations = addMoreLocations;
        repository.setAddMoreLocations(addMoreLocations);
    }

    @Override
    public boolean isIPsecNotInitialized() {
        return ipsecNotInitialized;
    }

    @Override
    public void setIPsecNotInitialized(boolean ipsecNotInitialized) {
        this.ipsecNotInitialized = ipsecNotInitialized;
        repository.setIPsecNotInitialized(ipsecNotInitialized);
    }

    @Override
    public long getApplicationLastShowSeconds() {
        return repository.getApplicationLastShowSeconds();
    }

    @Override
    public void setApplicationLastShowSeconds(long applicationLastShowSeconds) {
        repository.setApplicationLastShowSeconds(applicationLastShowSeconds);
    }

    @Override
    public long getWifiAlertLastShowSeconds() {
        return repository.getWifiAlertLastShowSeconds();
    }

    @Override
    public void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds) {
        repository.setWifiAlertLastShowSeconds(wifiAlertLastShowSeconds);
    }

    @Override
    public String getLocationClearHash() {
        return repository.getLocationClearHash();
    }

    @Override
    public void setLocationClearHash(String locationClearHash) {
        repository.setLocationClearHash(locationClearHash);
    }
}
