/*
 * Avro record of two double coordinates, x and y, read and written by field index through get and
 * put. Its schema is parsed from an inline JSON literal.
 */
package com.bbn.roger.avro.message;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecordBase;

/**
 * A point with x and y coordinates, stored in the common store as Rect is.
 */
@org.apache.avro.specific.AvroGenerated
public class Point extends SpecificRecordBase {
  private static final long serialVersionUID = 2870127734582394671L;
  public static final Schema SCHEMA$ = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Point\",\"namespace\":\"com.bbn.roger.avro.message\",\"fields\":[{\"name\":\"x\",\"type\":\"double\"},{\"name\":\"y\",\"type\":\"double\"}]}");
  public static Schema getClassSchema() { return SCHEMA$; }

  @Deprecated public double x;
  @Deprecated public double y;

  public Point() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    // The double is returned boxed as a Double.
    case 0: return x;
    case 1: return y;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public void put(int field$, Object value$) {
    switch (field$) {
    // The cast to Double unboxes, so a null value throws NullPointerException, and an Integer or
    // Float value throws ClassCastException.
    case 0: x = (Double) value$; break;
    case 1: y = (Double) value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }
}
