/*
 * Checks how EventsUseCase reports an event to a registered observer: first onEvent with the name,
 * then onEventActions with the actions configured for that name. Both callbacks append to one
 * list, so its order shows the order of the calls.
 */
package com.selrorex.model.events;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class EventsUseCaseTest {

    private final EventsUseCase useCase = new EventsUseCase();
    /**
     * An action array is stored as a List, so assertEquals compares contents rather than array
     * identity.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        useCase.register(new IEventsUseCase.Observer() {
            @Override public void onEvent(IEvent.Name name) { calls.add(name); }
            @Override public void onEventActions(IEventAction[] actions) { calls.add(Arrays.asList(actions)); }
        });
    }

    private static Event event(IEvent.Name name, IEventAction... actions) {
        Event event = new Event();
        event.setName(name);
        event.setActions(actions);
        return event;
    }

    @Test
    public void eventThenOnlyTheActionsConfiguredForItsName() {
        IEventAction connected = new InterstitialEventAction();
        IEventAction disconnected = new EventAction("other");
        // There are two VPN_CONNECTED entries, and the second has no actions; the expected result
        // holds one actions call with only `connected`, so the empty entry adds no call of its
        // own.
        useCase.setEvents(new IEvent[]{
                event(IEvent.Name.VPN_CONNECTED, connected),
                event(IEvent.Name.VPN_DISCONNECTED, disconnected),
                event(IEvent.Name.VPN_CONNECTED)});

        useCase.event(IEvent.Name.VPN_CONNECTED);
        assertEquals(Arrays.asList(IEvent.Name.VPN_CONNECTED, Arrays.asList(connected)), calls);

        calls.clear();
        // No entry is configured for SHARE_CLICKED, so only onEvent is expected, with no
        // onEventActions call at all, not even with an empty array.
        useCase.event(IEvent.Name.SHARE_CLICKED);
        assertEquals(Arrays.<Object>asList(IEvent.Name.SHARE_CLICKED), calls);
    }

    @Test
    public void withoutEventsOnlyTheEventIsReported() {
        // setEvents is never called here, and event still reports the name without any actions
        // call.
        useCase.event(IEvent.Name.VPN_CONNECTED);
        assertEquals(Arrays.<Object>asList(IEvent.Name.VPN_CONNECTED), calls);
    }
}
