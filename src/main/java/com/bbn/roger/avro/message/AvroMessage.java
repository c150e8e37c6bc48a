/*
 * Avro record carrying a Roger message's ID, its string metadata map and an optional payload,
 * accessed by field index through get and put. Unlike the records that take their schema from a
 * union, it parses its own JSON schema, in which the payload is a null-or-bytes union that
 * defaults to null.
 */
package com.bbn.roger.avro.message;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecordBase;

/**
 * Serialized form of a Roger message: its id, its metadata as strings and its payload bytes.
 */
@org.apache.avro.specific.AvroGenerated
public class AvroMessage extends SpecificRecordBase {
  private static final long serialVersionUID = -3357260994281930457L;
  /**
   * "avro.java.string":"String" makes decoding produce java.lang.String rather than Utf8, which
   * the String fields and the unchecked map cast in put rely on.
   */
  public static final Schema SCHEMA$ = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"AvroMessage\",\"namespace\":\"com.bbn.roger.avro.message\",\"fields\":[{\"name\":\"messageID\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"metadata\",\"type\":{\"type\":\"map\",\"values\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"avro.java.string\":\"String\"}},{\"name\":\"payload\",\"type\":[\"null\",\"bytes\"],\"default\":null}]}");
  public static Schema getClassSchema() { return SCHEMA$; }

  @Deprecated public String messageID;
  @Deprecated public Map<String, String> metadata;
  @Deprecated public ByteBuffer payload;

  public AvroMessage() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    case 0: return messageID;
    case 1: return metadata;
    case 2: return payload;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  @SuppressWarnings("unchecked")
  public void put(int field$, Object value$) {
    switch (field$) {
    case 0: messageID = value$ == null ? null : value$.toString(); break;
    // The cast is unchecked, so a map with non-String keys or values passes here and fails only
    // when an entry is read as a String.
    case 1: metadata = (Map<String, String>) value$; break;
    case 2: payload = (ByteBuffer) value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }
}
