/*
 * Rebuilds a MovementSchedule from JSON that holds a timeZone id and a movingHours array of local
 * hours. Each listed hour is marked as moving and every other hour as resting.
 */
package com.bbn.landsar;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.TimeZone;

/** Reads what MovementScheduleSerializer writes. */
public class MovementScheduleDeserializer extends StdDeserializer<MovementSchedule> {

	private static final long serialVersionUID = 1L;

	public MovementScheduleDeserializer(Class<MovementSchedule> vc) {
		super(vc);
	}

	@Override
	public MovementSchedule deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
		JsonNode node = p.getCodec().readTree(p);
		boolean[] hours = new boolean[24];
		// Each entry must be between 0 and 23 or the indexing throws; a repeated hour just sets
		// the same slot again.
		for (JsonNode h : node.get("movingHours")) {
			hours[h.asInt()] = true;
		}
		// TimeZone.getTimeZone returns GMT for an id it does not recognise.
		return new MovementSchedule(TimeZone.getTimeZone(node.get("timeZone").asText()), hours);
	}
}
