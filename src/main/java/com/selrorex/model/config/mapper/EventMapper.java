package com.selrorex.model.config.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for one configured event. The name is an IEvent.Name constant name, spelled exactly,
 * including the two lowercase ones. Actions are an EventAction[] through the context, so each
 * element goes through EventActionMapper.
 */
public final class EventMapper implements JsonDeserializer<Event>, JsonSerializer<Event> {

    private static final String KEY_NAME = "name";
    private static final String KEY_ACTIONS = "actions";

    @Override
    public Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Event event = new Event();
        if (json instanceof JsonObject) {
            JsonObject jsonEvent = (JsonObject) json;
            event.setName(deserialize(GsonUtils.getAsString(jsonEvent, KEY_NAME)));
            // A missing list keeps the constructor's empty one.
            IEventAction[] actions = context.<EventAction[]>deserialize(jsonEvent.get(KEY_ACTIONS), EventAction[].class);
            if (actions != null) {
                event.setActions(actions);
            }
        }
        return event;
    }

    @Override
    public JsonElement serialize(Event src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonEvent = new JsonObject();
        jsonEvent.addProperty(KEY_NAME, src.getName() != null ? src.getName().name() : null);
        jsonEvent.add(KEY_ACTIONS, context.serialize(src.getActions(), EventAction[].class));
        return jsonEvent;
    }

    /**
     * An unknown or missing name gives UNKNOWN, so an event of a newer config never fires.
     */
    @NonNull
    private IEvent.Name deserialize(@Nullable String name) {
        if (name != null) {
            try {
                return IEvent.Name.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return IEvent.Name.UNKNOWN;
    }
}
