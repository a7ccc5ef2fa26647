/*
 * Dispatches each reported event name in two passes. First every registered observer gets onEvent.
 * Then the configured list is scanned in order, and for each matching entry with a non-empty
 * action array every observer gets onEventActions. setEvents may swap the list at any time; while
 * it is null only the first pass runs.
 */
package com.selrorex.model.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each event reaches every observer; then the actions of every configured event with that name
 * follow, one onEventActions call per configured event that has actions.
 */
public final class EventsUseCase implements IEventsUseCase {

    /**
     * A LinkedHashSet calls observers in registration order, and registering the same observer
     * twice has no effect.
     */
    private final Set<Observer> observers = new LinkedHashSet<>();

    @Nullable
    private IEvent[] events;

    @Override
    public void setEvents(@Nullable IEvent[] events) {
        this.events = events;
    }

    @Override
    public void event(@NonNull IEvent.Name name) {
        for (Observer observer : observers) {
            observer.onEvent(name);
        }
        if (events != null) {
            for (IEvent event : events) {
                IEventAction[] actions = event.getActions();
                // Enum names are compared by identity. Two configured events with the same name
                // give each observer two onEventActions calls.
                if (name == event.getName() && actions != null && actions.length > 0) {
                    for (Observer observer : observers) {
                        observer.onEventActions(actions);
                    }
                }
            }
        }
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }
}
