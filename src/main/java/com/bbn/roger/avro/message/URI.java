/*
 * Avro record holding a URI as its string form, read and written through get and put at index 0
 * only; any other index throws AvroRuntimeException. Its schema is the first type of the union in
 * AddressableEntity's "entity" field.
 */
package com.bbn.roger.avro.message;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecordBase;

/**
 * Serialized form of a java.net.URI held by an AddressableEntity: its string representation.
 */
@org.apache.avro.specific.AvroGenerated
public class URI extends SpecificRecordBase {
  private static final long serialVersionUID = -2783416230785416023L;
  public static final Schema SCHEMA$ = AddressableEntity.SCHEMA$.getField("entity").schema().getTypes().get(0);
  public static Schema getClassSchema() { return SCHEMA$; }

  @Deprecated public String uriStringRepresentation;

  public URI() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    if (field$ != 0) throw new AvroRuntimeException("Bad index");
    return uriStringRepresentation;
  }

  public void put(int field$, Object value$) {
    if (field$ != 0) throw new AvroRuntimeException("Bad index");
    // toString turns an Avro Utf8 or other CharSequence into a String; null is kept.
    uriStringRepresentation = value$ == null ? null : value$.toString();
  }
}
