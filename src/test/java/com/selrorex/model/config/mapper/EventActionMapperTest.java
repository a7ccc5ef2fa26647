/*
 * Tests how event entries in a stored config become typed objects. Each JSON config is encrypted
 * with Crypt, stored under the key "config" and read back through
 * ConfigLocalRepository.getConfig(). The first test checks that an action's "type" picks its
 * class, and that a write-and-read round trip keeps both classes. With type interstitial the
 * action becomes InterstitialEventAction; any other type gives a plain EventAction that keeps the
 * type string. The second test checks that unrecognised event names become IEvent.Name.UNKNOWN and
 * that a missing actions member reads as an empty array.
 */
package com.selrorex.model.config.mapper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.selrorex.crypt.Crypt;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.model.events.InterstitialEventAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** Events as a config server sends them, read through the stored-config path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventActionMapperTest {

    /**
     * The same Crypt encrypts the stored text here and is handed to every repository that decrypts
     * it, so both sides use one key.
     */
    private final Crypt crypt = new Crypt();
    private final SharedPreferences storage =
            RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);

    /**
     * Builds a new repository over the same preferences on each call, so the events come only from
     * what was just written; apply() writes to disk later, but SharedPreferences updates its
     * in-memory map at once, so the read sees the new value.
     */
    private IEvent[] read(String json) {
        storage.edit().putString("config", crypt.encrypt(json)).apply();
        return new ConfigLocalRepository(crypt, storage).getConfig().getEvents();
    }

    @Test
    public void actionTypePicksTheClassAndUnknownTypesStayPlain() {
        // The first action carries showForce and showBehavior for the interstitial class; the
        // second, type coupon, has no class of its own.
        IEvent[] events = read("{\"domains\":[\"http://config.example/\"],\"events\":[{\"name\":\"VPN_CONNECTED\",\"actions\":["
                + "{\"type\":\"interstitial\",\"showForce\":true,\"showBehavior\":\"CLEAR_TOP\"},"
                + "{\"type\":\"coupon\",\"showForce\":true}]}]}");
        IEventAction[] actions = events[0].getActions();
        assertEquals(2, actions.length);
        InterstitialEventAction interstitial = (InterstitialEventAction) actions[0];
        assertTrue(interstitial.isShowForce());
        assertEquals(InterstitialEventAction.ShowBehavior.CLEAR_TOP, interstitial.getShowBehavior());
        // Compares the exact class rather than using instanceof, so a subclass chosen for "coupon"
        // would fail here.
        assertEquals(EventAction.class, actions[1].getClass());
        assertEquals("coupon", actions[1].getType());

        // Written back and read again, the plain action keeps its type.
        ConfigLocalRepository repository = new ConfigLocalRepository(crypt, storage);
        // setConfig encrypts and stores the config again and the next getConfig parses it afresh,
        // so this checks that serialising a plain EventAction still writes its "type".
        repository.setConfig(repository.getConfig());
        actions = repository.getConfig().getEvents()[0].getActions();
        assertTrue(actions[0] instanceof InterstitialEventAction);
        assertEquals(EventAction.class, actions[1].getClass());
        assertEquals("coupon", actions[1].getType());
    }

    @Test
    public void unknownEventNameMapsToUnknown() {
        // The second event has no actions member at all; the test expects an empty array for it,
        // not null.
        IEvent[] events = read("{\"events\":[{\"name\":\"SOME_FUTURE_EVENT\",\"actions\":[]},{\"name\":\"wifi_alert_show\"}]}");
        assertEquals(IEvent.Name.UNKNOWN, events[0].getName());
        assertEquals(IEvent.Name.wifi_alert_show, events[1].getName());
        assertEquals(0, events[1].getActions().length);
    }
}
