/*
 * Answers HTTP requests whose URI begins with "/FINDER/getConfig" by turning the configuration
 * singleton into JSON and sending it back to the requesting peer as an HTTP/1.1 response with
 * status 200. configure must run first, because it stores the orchestrator that filter uses to
 * send the reply. isApplicableTo picks out the matching requests, and filter builds and emits the
 * response. No reply is produced if serialization fails.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpMetadata;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.HttpResponseMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.GeneratedMessageAction;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderConstants;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;

import io.netty.handler.codec.http.HttpVersion;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(
	author = "Sam Placeholder",
	dependencies = {},
	description = "Builds a message containing OSPPRE config."
)
public class OsppreConfigSender implements FilterPlugin {

	// Set only in configure. filter dereferences it without a check, so calling filter before a
	// successful configure ends in a NullPointerException.
	private Orchestrator orchestrator;

	private StoreScenariosAndSearchesPlugin storagePlugin;

	// This set and CONFIG_ATTRS get no entries anywhere in the shown code, so the plugin reports
	// empty generated and configuration attribute sets.
	private static final Set<AttributeDescription> GEN_ATTRS = new HashSet<AttributeDescription>();

	private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<AttributeDescription>();

	private static final Set<AttributeDescription> REQ_ATTRS = new HashSet<AttributeDescription>();

	private static final Logger LOGGER = LoggerFactory.getLogger(OsppreConfigSender.class);

	static {
		// Filled once when the class loads, so the HTTP request attribute is the single required
		// attribute.
		REQ_ATTRS.add(FinderConstants.HTTP_REQ_ATTR);
	}

	public OsppreConfigSender() {
		// Default constructor
	}

	@Override
	public void configure(
			Map<String, Object> configParameters,
			PluginContext pluginContext
	) throws InsufficientConfigurationException {
		// Both null checks throw NullPointerException on purpose, so that the catch below wraps
		// them. The caller then sees every setup failure, including a ClassCastException, as an
		// InsufficientConfigurationException with the cause attached.
		try {
			if (pluginContext == null) {
				throw new NullPointerException("Plugin context cannot be null");
			}
			orchestrator = pluginContext.getOrchestrator();
			if (orchestrator == null) {
				throw new NullPointerException("Orchestrator cannot be null");
			}
		} catch (ClassCastException cce) {
			throw new InsufficientConfigurationException(
					"Error getting osppre config sender plugin from utility plugin manager", cce
			);
		} catch (NullPointerException npe) {
			throw new InsufficientConfigurationException(
					"Error getting osppre config sender plugin from utility plugin manager", npe
			);
		}
	}

	@Override
	public boolean filter(Message message) {
		// Get the OSPPRE config
		OsppreConfiguration config = OsppreConfiguration.getInstance();
		// Get the object mapper singleton
		ObjectMapper mapper = OsppreObjectMapper.getInstance();

		// Log contents
		LOGGER.debug("Found OSPPRE config {}", config);

		try {
			// The JSON text is encoded with the JVM's default charset, so the response bytes
			// depend on the platform encoding rather than a fixed one such as UTF-8.
			Message configMessage = new Message(
					new ByteArrayPayload(mapper.writeValueAsString(config).getBytes(Charset.defaultCharset())));

			// Address the reply to the message source and clear the source
			configMessage.addDestination(message.getSource().getPeerId());
			configMessage.setSource(RogerConnection.getEmptyMarker());

			// Mark the message as an HTTP response with a protocol version
			// and a status code
			configMessage.setMetadataValue(
					HttpMetadata.VERSION.toString(),
							HttpVersion.HTTP_1_1.toString());

			configMessage.setMetadataValue(
					HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 200);

			// Lists the names of the two metadata keys set just above, the version and the status
			// code, under the "http_headers" key.
			configMessage.setMetadataValue(
					"http_headers",
					new String[] {
							HttpMetadata.VERSION.toString(),
							HttpResponseMetadata.HTTP_STATUS_CODE.toString()
					});

			// Send the config as an HTTP response
			orchestrator.messageGenerated(
					configMessage,
					GeneratedMessageAction.EXTERNAL_INTERFACE
			);
		} catch (JsonProcessingException e) {
			// On failure nothing is sent, yet filter still returns false below, so the request is
			// consumed without any reply.
			LOGGER.error("Error writing OSPPRE config as string", e);
		}

		// Return false to remove this message
		return false;
	}

	@Override
	public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
		// A new map is built on every call, with one entry that maps StringPayload to itself.
		Map<Class<? extends Payload>, Class<? extends Payload>> classMap = new HashMap<>();
		classMap.put(
				StringPayload.class,
				StringPayload.class
		);
		return classMap;
	}

	@Override
	public boolean isApplicableTo(Message message) throws MalformedMetadataException {
		// If the request starts with "/FINDER/getConfig", it is
		// for the FINDER module, so we should filter it
		boolean matches = false;
		// A message without a request URI is never applicable. The test is a case-sensitive prefix
		// match, so "/FINDER/getConfig?x=1" and "/FINDER/getConfigAll" match but
		// "/finder/getConfig" does not.
		if (message.containsMetadata(HttpRequestMetadata.HTTP_REQUEST_URI.toString())) {
			// The cast assumes the URI metadata holds a String; any other type throws
			// ClassCastException here.
			String requestValue = (String) message.getMetadata(
					HttpRequestMetadata.HTTP_REQUEST_URI.toString());
			LOGGER.debug("Request string: {}", requestValue);
			matches = requestValue.startsWith("/FINDER/getConfig");
		}
		return matches;
	}

	@Override
	public Set<AttributeDescription> getConfigurationAttributes() {
		return CONFIG_ATTRS;
	}

	@Override
	public Set<AttributeDescription> getGeneratedMessageAttributes() {
		return GEN_ATTRS;
	}

	@Override
	public Set<AttributeDescription> getRequiredMessageAttributes() {
		return REQ_ATTRS;
	}

	// Does nothing; all setup happens in configure.
	@Override
	public void initialize() throws RogerInstantiationException {
	}

}
