/*
 * Joins Gson's deserializer and serializer for one EventAction subtype and shares the "type" JSON
 * key.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.events.EventAction;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

public interface IEventActionMapper<T extends EventAction> extends JsonDeserializer<T>, JsonSerializer<T> {
    String KEY_TYPE = "type";
}
