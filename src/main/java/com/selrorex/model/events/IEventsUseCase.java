package com.selrorex.model.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reports the app's events to its observers, followed by the actions configured for them.
 */
public interface IEventsUseCase {

    void setEvents(@Nullable IEvent[] events);

    void event(@NonNull IEvent.Name name);

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    interface Observer {

        void onEvent(@NonNull IEvent.Name name);

        void onEventActions(@NonNull IEventAction[] eventActions);
    }
}
