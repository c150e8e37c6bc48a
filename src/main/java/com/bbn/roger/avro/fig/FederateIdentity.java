/*
 * Avro record holding a federate's ID string, read and written through get and put at index 0
 * only. Its schema is the second type of the union in AddressableEntity's "entity" field.
 */
package com.bbn.roger.avro.fig;

import com.bbn.roger.avro.message.AddressableEntity;
import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecordBase;

/**
 * Identity of a federate, one of the entities an AddressableEntity may hold.
 */
@org.apache.avro.specific.AvroGenerated
public class FederateIdentity extends SpecificRecordBase {
  private static final long serialVersionUID = 6630287611054278925L;
  public static final Schema SCHEMA$ = AddressableEntity.SCHEMA$.getField("entity").schema().getTypes().get(1);
  public static Schema getClassSchema() { return SCHEMA$; }

  @Deprecated public String fedID;

  public FederateIdentity() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    if (field$ != 0) throw new AvroRuntimeException("Bad index");
    return fedID;
  }

  public void put(int field$, Object value$) {
    if (field$ != 0) throw new AvroRuntimeException("Bad index");
    // An Avro Utf8 or other CharSequence is stored as its String form; null stays null.
    fedID = value$ == null ? null : value$.toString();
  }
}
