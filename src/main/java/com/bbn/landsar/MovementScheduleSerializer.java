/*
 * Writes a MovementSchedule as JSON: its time zone id, then its moving local hours in ascending
 * order, which MovementScheduleDeserializer reads back.
 */
package com.bbn.landsar;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

/** Writes a MovementSchedule as {"timeZone": id, "movingHours": [local hours]}. */
public class MovementScheduleSerializer extends StdSerializer<MovementSchedule> {

	private static final long serialVersionUID = 1L;

	public MovementScheduleSerializer(Class<MovementSchedule> t) {
		super(t);
	}

	@Override
	public void serialize(MovementSchedule schedule, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeStartObject();
		gen.writeStringField("timeZone", schedule.getTimeZone().getID());
		gen.writeArrayFieldStart("movingHours");
		// Only moving hours are written. A Day schedule (6 to 18) gives [6, 7, ..., 17], and a
		// schedule with no moving hours gives an empty array.
		for (int h = 0; h < 24; h++) {
			if (schedule.isMovingHour(h)) {
				gen.writeNumber(h);
			}
		}
		gen.writeEndArray();
		gen.writeEndObject();
	}
}
