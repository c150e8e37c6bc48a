package com.bbn.roger.avro.message;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class RogerConnection extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 5593484741773152615L;
  /**
   * rogerId and peerId are unions of null and AddressableEntity with no default.
   * AddressableEntity, URI and FederateIdentity are defined inline, so any change to them changes
   * this schema's fingerprint.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"RogerConnection\",\"namespace\":\"com.bbn.roger.avro.message\",\"fields\":[{\"name\":\"rogerId\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"AddressableEntity\",\"fields\":[{\"name\":\"addressableEntityStringRepresentation\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"entity\",\"type\":[{\"type\":\"record\",\"name\":\"URI\",\"fields\":[{\"name\":\"uriStringRepresentation\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}]},{\"type\":\"record\",\"name\":\"FederateIdentity\",\"namespace\":\"com.bbn.roger.avro.fig\",\"fields\":[{\"name\":\"fedID\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}]},{\"type\":\"string\",\"avro.java.string\":\"String\"},\"int\",\"long\",\"float\",\"double\",\"bytes\"]},{\"name\":\"isGroup\",\"type\":\"boolean\",\"default\":false}]}]},{\"name\":\"peerId\",\"type\":[\"null\",\"AddressableEntity\"]}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /**
   * MODEL$ and SCHEMA$ must stay above the encoder, decoder, writer and reader fields, which read
   * them during static initialization.
   */
  private static SpecificData MODEL$ = new SpecificData();

  /**
   * A 2-byte marker and the 8-byte schema fingerprint come before the body. With both fields null,
   * each union branch index 0 encodes in one byte, so the buffer is 10 + 2 = 12 bytes.
   */
  private static final BinaryMessageEncoder<RogerConnection> ENCODER =
      new BinaryMessageEncoder<RogerConnection>(MODEL$, SCHEMA$);

  /**
   * Buffers whose fingerprint does not match SCHEMA$ are refused by this decoder. createDecoder
   * with a store can resolve other writer schemas.
   */
  private static final BinaryMessageDecoder<RogerConnection> DECODER =
      new BinaryMessageDecoder<RogerConnection>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<RogerConnection> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<RogerConnection> createDecoder(SchemaStore resolver) {
    // Each call returns a separate decoder backed by the given store.
    return new BinaryMessageDecoder<RogerConnection>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this RogerConnection to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a RogerConnection from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a RogerConnection instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static RogerConnection fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    return DECODER.decode(b);
  }

  @Deprecated public com.bbn.roger.avro.message.AddressableEntity rogerId;
  @Deprecated public com.bbn.roger.avro.message.AddressableEntity peerId;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>. 
   */
  public RogerConnection() {}

  /**
   * All-args constructor.
   * @param rogerId The value of the 'rogerId' field.
   * @param peerId The value of the 'peerId' field.
   */
  public RogerConnection(com.bbn.roger.avro.message.AddressableEntity rogerId, com.bbn.roger.avro.message.AddressableEntity peerId) {
    this.rogerId = rogerId;
    this.peerId = peerId;
  }

  public SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  public Object get(int field$) {
    // Positions 0 and 1 follow SCHEMA$ order and must match put.
    switch (field$) {
    case 0: return rogerId;
    case 1: return peerId;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  // Used by DatumReader.  Applications should not call. 
  @SuppressWarnings(value="unchecked")
  public void put(int field$, Object value$) {
    switch (field$) {
    // A value that is not an AddressableEntity fails the cast with ClassCastException. null is
    // accepted.
    case 0: rogerId = (com.bbn.roger.avro.message.AddressableEntity)value$; break;
    case 1: peerId = (com.bbn.roger.avro.message.AddressableEntity)value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'rogerId' field.
   * @return The value of the 'rogerId' field.
   */
  public com.bbn.roger.avro.message.AddressableEntity getRogerId() {
    return rogerId;
  }

  /**
   * Sets the value of the 'rogerId' field.
   * @param value the value to set.
   */
  public void setRogerId(com.bbn.roger.avro.message.AddressableEntity value) {
    this.rogerId = value;
  }

  /**
   * Gets the value of the 'peerId' field.
   * @return The value of the 'peerId' field.
   */
  public com.bbn.roger.avro.message.AddressableEntity getPeerId() {
    return peerId;
  }

  /**
   * Sets the value of the 'peerId' field.
   * @param value the value to set.
   */
  public void setPeerId(com.bbn.roger.avro.message.AddressableEntity value) {
    this.peerId = value;
  }

  /**
   * Creates a new RogerConnection RecordBuilder.
   * @return A new RogerConnection RecordBuilder
   */
  public static com.bbn.roger.avro.message.RogerConnection.Builder newBuilder() {
    return new com.bbn.roger.avro.message.RogerConnection.Builder();
  }
  
  /**
   * Creates a new RogerConnection RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new RogerConnection RecordBuilder
   */
  public static com.bbn.roger.avro.message.RogerConnection.Builder newBuilder(com.bbn.roger.avro.message.RogerConnection.Builder other) {
    // A null source gives an empty builder instead of an exception.
    if (other == null) {
      return new com.bbn.roger.avro.message.RogerConnection.Builder();
    } else {
      return new com.bbn.roger.avro.message.RogerConnection.Builder(other);
    }
  }
  
  /**
   * Creates a new RogerConnection RecordBuilder by copying an existing RogerConnection instance.
   * @param other The existing instance to copy.
   * @return A new RogerConnection RecordBuilder
   */
  public static com.bbn.roger.avro.message.RogerConnection.Builder newBuilder(com.bbn.roger.avro.message.RogerConnection other) {
    if (other == null) {
      return new com.bbn.roger.avro.message.RogerConnection.Builder();
    } else {
      return new com.bbn.roger.avro.message.RogerConnection.Builder(other);
    }
  }
  
  /**
   * RecordBuilder for RogerConnection instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<RogerConnection>
    implements org.apache.avro.data.RecordBuilder<RogerConnection> {

    /**
     * Each field is held either as a finished value or as a nested builder. At most one of the
     * pair is non-null, and build prefers the builder when one exists.
     */
    private com.bbn.roger.avro.message.AddressableEntity rogerId;
    private com.bbn.roger.avro.message.AddressableEntity.Builder rogerIdBuilder;
    private com.bbn.roger.avro.message.AddressableEntity peerId;
    private com.bbn.roger.avro.message.AddressableEntity.Builder peerIdBuilder;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.bbn.roger.avro.message.RogerConnection.Builder other) {
      super(other);
      // null is a valid value for these nullable unions, so the value and its flag are copied even
      // when the source holds null or never set the field.
      if (isValidValue(fields()[0], other.rogerId)) {
        this.rogerId = data().deepCopy(fields()[0].schema(), other.rogerId);
        fieldSetFlags()[0] = other.fieldSetFlags()[0];
      }
      // Checking hasRogerIdBuilder first matters because calling getRogerIdBuilder on the source
      // would create a builder there and clear the source's value and flag.
      if (other.hasRogerIdBuilder()) {
        this.rogerIdBuilder = com.bbn.roger.avro.message.AddressableEntity.newBuilder(other.getRogerIdBuilder());
      }
      if (isValidValue(fields()[1], other.peerId)) {
        this.peerId = data().deepCopy(fields()[1].schema(), other.peerId);
        fieldSetFlags()[1] = other.fieldSetFlags()[1];
      }
      // Same guard for peerId, so the source builder is not altered.
      if (other.hasPeerIdBuilder()) {
        this.peerIdBuilder = com.bbn.roger.avro.message.AddressableEntity.newBuilder(other.getPeerIdBuilder());
      }
    }
    
    /** Creates a Builder by copying an existing RogerConnection instance */
    private Builder(com.bbn.roger.avro.message.RogerConnection other) {
            super(SCHEMA$);
      // Copying from a record sets both flags even when a field is null, so the copy builds
      // without defaults. Nested builders start out absent.
      if (isValidValue(fields()[0], other.rogerId)) {
        // deepCopy gives this builder its own AddressableEntity instead of sharing the record's.
        this.rogerId = data().deepCopy(fields()[0].schema(), other.rogerId);
        fieldSetFlags()[0] = true;
      }
      this.rogerIdBuilder = null;
      if (isValidValue(fields()[1], other.peerId)) {
        this.peerId = data().deepCopy(fields()[1].schema(), other.peerId);
        fieldSetFlags()[1] = true;
      }
      this.peerIdBuilder = null;
    }

    /**
      * Gets the value of the 'rogerId' field.
      * @return The value.
      */
    public com.bbn.roger.avro.message.AddressableEntity getRogerId() {
      return rogerId;
    }

    /**
      * Sets the value of the 'rogerId' field.
      * @param value The value of 'rogerId'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.RogerConnection.Builder setRogerId(com.bbn.roger.avro.message.AddressableEntity value) {
      // Both fields are unions with null, so null passes validation. It is stored as an explicit
      // null with the set flag on.
      validate(fields()[0], value);
      // Dropping any builder fetched earlier is what lets this value win in build.
      this.rogerIdBuilder = null;
      this.rogerId = value;
      fieldSetFlags()[0] = true;
      return this; 
    }

    /**
      * Checks whether the 'rogerId' field has been set.
      * @return True if the 'rogerId' field has been set, false otherwise.
      */
    public boolean hasRogerId() {
      return fieldSetFlags()[0];
    }

    /**
     * Gets the Builder instance for the 'rogerId' field and creates one if it doesn't exist yet.
     * @return The builder for the 'rogerId' field.
     */
    public com.bbn.roger.avro.message.AddressableEntity.Builder getRogerIdBuilder() {
      // Making a builder hands the field over to it. setRogerIdBuilder clears the value and the
      // set flag, so hasRogerId returns false from then on, while build uses the builder.
      if (rogerIdBuilder == null) {
        if (hasRogerId()) {
          setRogerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.newBuilder(rogerId));
        } else {
          setRogerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.newBuilder());
        }
      }
      return rogerIdBuilder;
    }

    /**
     * Sets the Builder instance for the 'rogerId' field
     * @param value The builder instance that must be set.
     * @return This builder.
     */
    public com.bbn.roger.avro.message.RogerConnection.Builder setRogerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.Builder value) {
      // Clearing first keeps the value and the builder from both being live. Passing null leaves
      // the field unset, not set to null.
      clearRogerId();
      rogerIdBuilder = value;
      return this;
    }

    /**
     * Checks whether the 'rogerId' field has an active Builder instance
     * @return True if the 'rogerId' field has an active Builder instance
     */
    public boolean hasRogerIdBuilder() {
      return rogerIdBuilder != null;
    }

    /**
      * Clears the value of the 'rogerId' field.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.RogerConnection.Builder clearRogerId() {
      // Drops the value, any nested builder and the set flag together, so build then has neither
      // and fails.
      rogerId = null;
      rogerIdBuilder = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'peerId' field.
      * @return The value.
      */
    public com.bbn.roger.avro.message.AddressableEntity getPeerId() {
      return peerId;
    }

    /**
      * Sets the value of the 'peerId' field.
      * @param value The value of 'peerId'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.RogerConnection.Builder setPeerId(com.bbn.roger.avro.message.AddressableEntity value) {
      validate(fields()[1], value);
      // Dropping the builder lets this value win in build.
      this.peerIdBuilder = null;
      this.peerId = value;
      fieldSetFlags()[1] = true;
      return this; 
    }

    /**
      * Checks whether the 'peerId' field has been set.
      * @return True if the 'peerId' field has been set, false otherwise.
      */
    public boolean hasPeerId() {
      return fieldSetFlags()[1];
    }

    /**
     * Gets the Builder instance for the 'peerId' field and creates one if it doesn't exist yet.
     * @return The builder for the 'peerId' field.
     */
    public com.bbn.roger.avro.message.AddressableEntity.Builder getPeerIdBuilder() {
      // Same handover as for rogerId: once a builder exists, hasPeerId returns false and build
      // takes the builder.
      if (peerIdBuilder == null) {
        if (hasPeerId()) {
          setPeerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.newBuilder(peerId));
        } else {
          setPeerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.newBuilder());
        }
      }
      return peerIdBuilder;
    }

    /**
     * Sets the Builder instance for the 'peerId' field
     * @param value The builder instance that must be set.
     * @return This builder.
     */
    public com.bbn.roger.avro.message.RogerConnection.Builder setPeerIdBuilder(com.bbn.roger.avro.message.AddressableEntity.Builder value) {
      clearPeerId();
      peerIdBuilder = value;
      return this;
    }

    /**
     * Checks whether the 'peerId' field has an active Builder instance
     * @return True if the 'peerId' field has an active Builder instance
     */
    public boolean hasPeerIdBuilder() {
      return peerIdBuilder != null;
    }

    /**
      * Clears the value of the 'peerId' field.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.RogerConnection.Builder clearPeerId() {
      peerId = null;
      peerIdBuilder = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    @Override
    public RogerConnection build() {
      try {
        RogerConnection record = new RogerConnection();
        // A missing field inside the nested record gets rogerId added to its path before being
        // rethrown, so the error names the full location.
        if (rogerIdBuilder != null) {
          try {
            record.rogerId = this.rogerIdBuilder.build();
          } catch (org.apache.avro.AvroMissingFieldException e) {
            e.addParentField(record.getSchema().getField("rogerId"));
            throw e;
          }
        } else {
          // The schema gives rogerId and peerId no default. Leaving either with neither a value
          // nor a builder makes build fail with AvroMissingFieldException. To send a null, set it
          // explicitly.
          record.rogerId = fieldSetFlags()[0] ? this.rogerId : (com.bbn.roger.avro.message.AddressableEntity) defaultValue(fields()[0]);
        }
        if (peerIdBuilder != null) {
          try {
            // Same path handling for a missing field inside peerId.
            record.peerId = this.peerIdBuilder.build();
          } catch (org.apache.avro.AvroMissingFieldException e) {
            e.addParentField(record.getSchema().getField("peerId"));
            throw e;
          }
        } else {
          record.peerId = fieldSetFlags()[1] ? this.peerId : (com.bbn.roger.avro.message.AddressableEntity) defaultValue(fields()[1]);
        }
        return record;
      } catch (org.apache.avro.AvroMissingFieldException e) {
        throw e;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  private static final org.apache.avro.io.DatumWriter<RogerConnection>
    WRITER$ = (org.apache.avro.io.DatumWriter<RogerConnection>)MODEL$.createDatumWriter(SCHEMA$);

  /**
   * This writes the plain Avro body without the single-object header. The reader must use this
   * same SCHEMA$.
   */
  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  private static final org.apache.avro.io.DatumReader<RogerConnection>
    READER$ = (org.apache.avro.io.DatumReader<RogerConnection>)MODEL$.createDatumReader(SCHEMA$);

  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
