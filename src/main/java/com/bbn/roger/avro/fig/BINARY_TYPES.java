/*
 * Avro enum whose schema is the "type" field of BinaryBlob.SCHEMA$; BinaryBlob encodes it by
 * ordinal, so constant order must match the schema's symbols.
 */
package com.bbn.roger.avro.fig;

import org.apache.avro.Schema;

/** The kind of data a BinaryBlob holds. */
@org.apache.avro.specific.AvroGenerated
public enum BINARY_TYPES implements org.apache.avro.generic.GenericEnumSymbol<BINARY_TYPES> {
  OTHER, IMAGE, EMPTY;
  public static final Schema SCHEMA$ = BinaryBlob.SCHEMA$.getField("type").schema();
  public static Schema getClassSchema() { return SCHEMA$; }
  public Schema getSchema() { return SCHEMA$; }
}
