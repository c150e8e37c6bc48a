/*
 * Avro record for a GeoEvent's binary attachment, read and written by field index through get and
 * put and by the custom coders. The coders bypass generic reflection and walk the five fields in a
 * fixed order that must stay in step with the schema. Builder copies an existing record or fills
 * in schema defaults.
 */
package com.bbn.roger.avro.fig;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.avro.AvroMissingFieldException;
import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.data.RecordBuilder;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.ResolvingDecoder;
import org.apache.avro.specific.SpecificData;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

/**
 * Binary attachment of a GeoEvent (an image or other file). The schema is the one GeoEvent.SCHEMA$
 * defines inline.
 */
@org.apache.avro.specific.AvroGenerated
public class BinaryBlob extends SpecificRecordBase {
  private static final long serialVersionUID = -1906441253987153062L;
  /**
   * Index 1 of the union types of GeoEvent's "binary" field; reordering that union would give this
   * class the wrong schema.
   */
  public static final Schema SCHEMA$ = GeoEvent.SCHEMA$.getField("binary").schema().getTypes().get(1);
  public static Schema getClassSchema() { return SCHEMA$; }
  private static final SpecificData MODEL$ = new SpecificData();

  @Deprecated public BINARY_TYPES type;
  @Deprecated public ByteBuffer data;
  @Deprecated public String filename;
  @Deprecated public long timestamp;
  @Deprecated public String description;

  public BinaryBlob() {}

  public Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    case 0: return type;
    case 1: return data;
    case 2: return filename;
    case 3: return timestamp;
    case 4: return description;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public void put(int field$, Object value$) {
    switch (field$) {
    case 0: type = (BINARY_TYPES) value$; break;
    case 1: data = (ByteBuffer) value$; break;
    case 2: filename = value$ == null ? null : value$.toString(); break;
    // The cast to Long unboxes, so a null timestamp throws NullPointerException instead of being
    // stored.
    case 3: timestamp = (Long) value$; break;
    case 4: description = value$ == null ? null : value$.toString(); break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  protected boolean hasCustomCoders() { return true; }

  /** Writes the fields in SCHEMA$ order: type, data, filename, timestamp, description. */
  public void customEncode(Encoder out) throws IOException {
    // The enum is written by ordinal, so a null type throws NullPointerException here.
    out.writeEnum(type.ordinal());
    out.writeBytes(data);
    out.writeString(filename);
    out.writeLong(timestamp);
    out.writeString(description);
  }

  /** Reads the fields in SCHEMA$ order, or in the writer's order when it differs. */
  public void customDecode(ResolvingDecoder in) throws IOException {
    // Null when the writer's field order matches this schema; otherwise each entry's pos() says
    // which field comes next in the writer's order.
    Schema.Field[] order = in.readFieldOrderIfDiff();
    for (int i = 0; i < 5; i++) {
      switch (order == null ? i : order[i].pos()) {
      case 0: type = BINARY_TYPES.values()[in.readEnum()]; break;
      // The current buffer is passed so the decoder may reuse it instead of allocating a new one.
      case 1: data = in.readBytes(data); break;
      case 2: filename = in.readString(); break;
      case 3: timestamp = in.readLong(); break;
      // Position 4, description, is handled by the default branch.
      default: description = in.readString(); break;
      }
    }
  }

  public static Builder newBuilder() { return new Builder(null); }

  /**
   * Copies only the other builder's source record reference; a null builder gives a builder of
   * schema defaults.
   */
  public static Builder newBuilder(Builder other) { return new Builder(other == null ? null : other.from); }

  public static Builder newBuilder(BinaryBlob other) { return new Builder(other); }

  /** Builds a copy of the record it was made from, or a record of the schema defaults. */
  public static class Builder extends SpecificRecordBuilderBase<BinaryBlob> implements RecordBuilder<BinaryBlob> {
    private final BinaryBlob from;

    private Builder(BinaryBlob from) {
      super(SCHEMA$, MODEL$);
      this.from = from;
    }

    @Override
    public BinaryBlob build() {
      try {
        BinaryBlob record = new BinaryBlob();
        for (Schema.Field f : fields()) {
          // With a source record, each field is deep-copied according to its schema; without one,
          // defaultValue supplies the schema default and throws AvroMissingFieldException for a
          // field that has none.
          record.put(f.pos(), from != null ? data().deepCopy(f.schema(), from.get(f.pos())) : defaultValue(f));
        }
        return record;
      } catch (AvroMissingFieldException e) {
        // Rethrown as is, so a missing default stays distinguishable from other failures, which
        // are wrapped below.
        throw e;
      } catch (Exception e) {
        throw new AvroRuntimeException(e);
      }
    }
  }
}
