/*
 * Mutable message passed between plugins: an ID fixed at creation, metadata kept in insertion
 * order, a set of destinations and an append-only provenance list, plus a payload and source
 * connection that can be replaced. Plugins add metadata, destinations and audit records over the
 * message's life. getMetadataReadOnly and printMetadata both show the metadata in insertion order.
 */
package com.bbn.roger.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A message passed between plugins: a payload, its metadata, the connection it came from, the
 * entities it goes to and the audit records of the plugins that handled it.
 */
public class Message {

  /**
   * Generated when the message is created; there is no setter, so it stays fixed.
   */
  private final UUID messageID = UUID.randomUUID();
  private final Map<String, Object> metadata = new LinkedHashMap<>();
  /**
   * The set keeps first-add order and drops a destination equal to one already added.
   */
  private final Set<AddressableEntity<?>> destinations = new LinkedHashSet<>();
  private final List<PluginExecutionAuditRecord> provenance = new ArrayList<>();
  private Payload<?> payload;
  private RogerConnection source;

  public Message() {
  }

  public Message(Payload<?> payload) {
    this.payload = payload;
  }

  public UUID getMessageID() {
    return messageID;
  }

  public Payload<?> getPayload() {
    return payload;
  }

  public void setPayload(Payload<?> payload) {
    this.payload = payload;
  }

  public RogerConnection getSource() {
    return source;
  }

  public void setSource(RogerConnection source) {
    this.source = source;
  }

  public void setMetadataValue(String key, Object value) {
    metadata.put(key, value);
  }

  public Object getMetadata(String key) {
    return metadata.get(key);
  }

  public boolean containsMetadata(String key) {
    return metadata.containsKey(key);
  }

  /**
   * A live view: later metadata changes show through it, but writes through it throw
   * UnsupportedOperationException.
   */
  public Map<String, Object> getMetadataReadOnly() {
    return Collections.unmodifiableMap(metadata);
  }

  /** One "key=value" line per metadata entry. */
  public String printMetadata() {
    StringBuilder sb = new StringBuilder();
    metadata.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
    return sb.toString();
  }

  public void addDestination(AddressableEntity<?> destination) {
    destinations.add(destination);
  }

  /**
   * The set itself is returned, so removing through its iterator changes the message's
   * destinations.
   */
  public Iterable<AddressableEntity<?>> getDestinations() {
    return destinations;
  }

  public void recordProvenanceEvent(PluginExecutionAuditRecord record) {
    provenance.add(record);
  }

  @Override
  public String toString() {
    // Payload and metadata are left out.
    return "Message{" + messageID + ", source=" + source + ", destinations=" + destinations
        + ", provenance=" + provenance + '}';
  }
}
