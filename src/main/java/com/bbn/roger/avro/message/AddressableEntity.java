package com.bbn.roger.avro.message;

import org.apache.avro.AvroMissingFieldException;
import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.data.RecordBuilder;
import org.apache.avro.specific.SpecificData;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

/**
 * Serialized form of com.bbn.roger.message.AddressableEntity: its string form, the wrapped entity
 * (a URI, a FederateIdentity, a string, a number or bytes) and whether it is a group. The schema is
 * the one RogerConnection.SCHEMA$ defines inline.
 */
@org.apache.avro.specific.AvroGenerated
public class AddressableEntity extends SpecificRecordBase {
  private static final long serialVersionUID = 4471920734125816830L;
  public static final Schema SCHEMA$ = RogerConnection.SCHEMA$.getField("rogerId").schema().getTypes().get(1);
  public static Schema getClassSchema() { return SCHEMA$; }
  private static final SpecificData MODEL$ = new SpecificData();

  @Deprecated public String addressableEntityStringRepresentation;
  @Deprecated public Object entity;
  @Deprecated public boolean isGroup;

  public AddressableEntity() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    case 0: return addressableEntityStringRepresentation;
    case 1: return entity;
    case 2: return isGroup;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public void put(int field$, Object value$) {
    switch (field$) {
    case 0: addressableEntityStringRepresentation = value$ == null ? null : value$.toString(); break;
    case 1: entity = value$; break;
    case 2: isGroup = (Boolean) value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public static Builder newBuilder() { return new Builder(null); }

  public static Builder newBuilder(Builder other) { return new Builder(other == null ? null : other.from); }

  public static Builder newBuilder(AddressableEntity other) { return new Builder(other); }

  /**
   * Builds a copy of the record it was made from, or a record of the schema defaults. A field with
   * no default and no source value fails build() with AvroMissingFieldException.
   */
  public static class Builder extends SpecificRecordBuilderBase<AddressableEntity> implements RecordBuilder<AddressableEntity> {
    private final AddressableEntity from;

    private Builder(AddressableEntity from) {
      super(SCHEMA$, MODEL$);
      this.from = from;
    }

    @Override
    public AddressableEntity build() {
      try {
        AddressableEntity record = new AddressableEntity();
        for (Schema.Field f : fields()) {
          record.put(f.pos(), from != null ? data().deepCopy(f.schema(), from.get(f.pos())) : defaultValue(f));
        }
        return record;
      } catch (AvroMissingFieldException e) {
        throw e;
      } catch (Exception e) {
        throw new AvroRuntimeException(e);
      }
    }
  }
}
