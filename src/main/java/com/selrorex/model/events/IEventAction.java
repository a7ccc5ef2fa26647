package com.selrorex.model.events;

/**
 * Something configured to run when an event happens; the type names its kind.
 */
public interface IEventAction {

    String getType();
}
