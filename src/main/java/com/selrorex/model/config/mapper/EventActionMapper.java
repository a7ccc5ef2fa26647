package com.selrorex.model.config.mapper;

import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Gson adapter for EventAction, the element type of an event's actions. The "type" member picks the
 * concrete class, whose own mapper the context then runs. An unknown or missing type gives a plain
 * EventAction holding that type, which no observer acts on.
 */
public final class EventActionMapper implements IEventActionMapper<EventAction> {

    @Override
    public EventAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String type = json instanceof JsonObject
                ? GsonUtils.getAsString((JsonObject) json, KEY_TYPE)
                : null;
        if (InterstitialEventAction.TYPE.equals(type)) {
            return context.<InterstitialEventAction>deserialize(json, InterstitialEventAction.class);
        }
        return new EventAction(type);
    }

    @Override
    public JsonElement serialize(EventAction src, Type typeOfSrc, JsonSerializationContext context) {
        // Subclasses go to the mapper of their runtime class, which writes "type" itself. Only a
        // plain action is written here, or the context would call this mapper again.
        if (src.getClass() != EventAction.class) {
            return context.serialize(src, src.getClass());
        }
        JsonObject jsonAction = new JsonObject();
        jsonAction.addProperty(KEY_TYPE, src.getType());
        return jsonAction;
    }
}
