package com.briletec.osppre.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets lost person instances saved with properties this version does not have still be read: the
 * unknown property is logged and skipped.
 */
public class DeserializationProblemHandlerLPI extends DeserializationProblemHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger(DeserializationProblemHandlerLPI.class);

	@Override
	public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser p, JsonDeserializer<?> deserializer,
			Object beanOrClass, String propertyName) throws IOException {
		LOGGER.warn("Skipping unknown property '{}' of {}", propertyName,
				beanOrClass instanceof Class ? ((Class<?>) beanOrClass).getName() : beanOrClass.getClass().getName());
		p.skipChildren();
		return true;
	}
}
