/*
 * Contract for an event: a name from the fixed enum below plus the actions attached to it.
 */
package com.selrorex.model.events;

public interface IEvent {

    enum Name {
        UNKNOWN,
        SHOW_MAIN_VIEW,
        SHOW_SETTINGS_VIEW,
        SHOW_LOCATION_VIEW,
        LOCATION_SELECTED,
        ADD_MORE_LOCATIONS_CLICKED,
        RATE_CANCELED,
        RATE_YES_SELECTED,
        RATE_LATER_SELECTED,
        VPN_CONNECTED,
        VPN_DISCONNECTED,
        SHARE_CLICKED,
        WHAT_IS_MY_IP_CLICKED,
        ENCOURAGE_US_CLICKED,
        RENEW_FREE_SESSION_CLICKED,
        INSTALLED_FROM_REFERRER,
        /**
         * These two constants are lowercase, so their name() strings differ in case from every
         * other constant. Matching by exact name must use that spelling.
         */
        wifi_alert_show,
        wifi_alert_clicked,
        ON_RETURN_FOCUS,
        /**
         * Invoke when VPN connected after some timeout while user using application
         */
        CONNECTED_TIMER_EVENT
    }

    Name getName();

    IEventAction[] getActions();
}
