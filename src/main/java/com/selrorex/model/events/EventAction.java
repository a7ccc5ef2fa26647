/*
 * Base event action whose only state is a type string, set once in the constructor.
 */
package com.selrorex.model.events;

public class EventAction implements IEventAction {

    private String type;

    public EventAction(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
