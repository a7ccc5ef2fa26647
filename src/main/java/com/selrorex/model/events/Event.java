package com.selrorex.model.events;

/**
 * One configured event: the actions run when the named event fires. New instances are UNKNOWN with
 * no actions.
 */
public final class Event implements IEvent {

    private Name name = Name.UNKNOWN;

    private IEventAction[] actions = new IEventAction[0];

    @Override
    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    @Override
    public IEventAction[] getActions() {
        return actions;
    }

    public void setActions(IEventAction[] actions) {
        this.actions = actions;
    }
}
