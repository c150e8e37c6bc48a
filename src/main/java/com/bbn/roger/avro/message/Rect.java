package com.bbn.roger.avro.message;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class Rect extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = -5860683044215331672L;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Rect\",\"namespace\":\"com.bbn.roger.avro.message\",\"fields\":[{\"name\":\"top\",\"type\":\"double\"},{\"name\":\"left\",\"type\":\"double\"},{\"name\":\"bottom\",\"type\":\"double\"},{\"name\":\"right\",\"type\":\"double\"}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /**
   * Static fields initialize in textual order. MODEL$ and SCHEMA$ must stay above ENCODER,
   * DECODER, WRITER$ and READER$, which capture them when the class loads.
   */
  private static SpecificData MODEL$ = new SpecificData();

  /**
   * Messages use Avro's single-object encoding. A 2-byte marker and the 8-byte fingerprint of
   * SCHEMA$ come before the body, so a Rect buffer is 10 + 32 = 42 bytes.
   */
  private static final BinaryMessageEncoder<Rect> ENCODER =
      new BinaryMessageEncoder<Rect>(MODEL$, SCHEMA$);

  /**
   * This shared decoder knows only SCHEMA$. A buffer carrying another fingerprint is refused
   * unless it is read through a decoder from createDecoder whose store can resolve that
   * fingerprint.
   */
  private static final BinaryMessageDecoder<Rect> DECODER =
      new BinaryMessageDecoder<Rect>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<Rect> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<Rect> createDecoder(SchemaStore resolver) {
    // Each call builds a new decoder. The store is asked for writer schemas whose fingerprint
    // differs from SCHEMA$.
    return new BinaryMessageDecoder<Rect>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this Rect to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a Rect from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a Rect instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static Rect fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    return DECODER.decode(b);
  }

  /** Top */
  @Deprecated public double top;
  /** Left */
  @Deprecated public double left;
  /** Bottom */
  @Deprecated public double bottom;
  /** Right */
  @Deprecated public double right;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>. 
   */
  public Rect() {}

  /**
   * All-args constructor.
   * @param top Top
   * @param left Left
   * @param bottom Bottom
   * @param right Right
   */
  public Rect(Double top, Double left, Double bottom, Double right) {
    // Each Double is unboxed, so a null argument throws NullPointerException.
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  public SpecificData getSpecificData() { return MODEL$; }
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  public Object get(int field$) {
    // Indexes are the field positions in SCHEMA$. They must stay aligned with put, customEncode
    // and customDecode.
    switch (field$) {
    case 0: return top;
    case 1: return left;
    case 2: return bottom;
    case 3: return right;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  /**
   * Returning true makes the specific datum reader and writer call customEncode and customDecode
   * instead of going field by field through get and put.
   */
  protected boolean hasCustomCoders() { return true; }

  /**
   * Avro binary carries no field names or tags, so these writes must stay in SCHEMA$ order: top,
   * left, bottom, right. Each double takes 8 bytes, 32 in all. Swapping two lines would swap the
   * values seen by every reader without any error.
   */
  public void customEncode(org.apache.avro.io.Encoder out)
    throws java.io.IOException
  {
    out.writeDouble(this.top);

    out.writeDouble(this.left);

    out.writeDouble(this.bottom);

    out.writeDouble(this.right);

  }

  public void customDecode(org.apache.avro.io.ResolvingDecoder in)
    throws java.io.IOException
  {
    // readFieldOrderIfDiff returns null when the writer's fields come in the same order as
    // SCHEMA$, so the fast path reads the four doubles in declaration order. Otherwise it returns
    // the fields in the order they appear in the input.
    org.apache.avro.Schema.Field[] fieldOrder = in.readFieldOrderIfDiff();
    if (fieldOrder == null) {
      this.top = in.readDouble();

      this.left = in.readDouble();

      this.bottom = in.readDouble();

      this.right = in.readDouble();

    } else {
      // The bound of 4 assumes the resolved writer schema carries exactly these four fields. A
      // position outside 0 to 3 means the decoder no longer matches this record, and it is
      // reported as corrupt.
      for (int i = 0; i < 4; i++) {
        switch (fieldOrder[i].pos()) {
        case 0:
          this.top = in.readDouble();
          break;

        case 1:
          this.left = in.readDouble();
          break;

        case 2:
          this.bottom = in.readDouble();
          break;

        case 3:
          this.right = in.readDouble();
          break;

        default:
          throw new java.io.IOException("Corrupt ResolvingDecoder.");
        }
      }
    }
  }

  // Used by DatumReader.  Applications should not call. 
  public void put(int field$, Object value$) {
    // The value is cast to Double and unboxed into a primitive, so null throws
    // NullPointerException. An index outside 0 to 3 throws AvroRuntimeException.
    switch (field$) {
    case 0: top = (Double)value$; break;
    case 1: left = (Double)value$; break;
    case 2: bottom = (Double)value$; break;
    case 3: right = (Double)value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'top' field.
   * @return Top
   */
  public double getTop() {
    return top;
  }

  /**
   * Sets the value of the 'top' field.
   * Top
   * @param value the value to set.
   */
  public void setTop(double value) {
    this.top = value;
  }

  /**
   * Gets the value of the 'left' field.
   * @return Left
   */
  public double getLeft() {
    return left;
  }

  /**
   * Sets the value of the 'left' field.
   * Left
   * @param value the value to set.
   */
  public void setLeft(double value) {
    this.left = value;
  }

  /**
   * Gets the value of the 'bottom' field.
   * @return Bottom
   */
  public double getBottom() {
    return bottom;
  }

  /**
   * Sets the value of the 'bottom' field.
   * Bottom
   * @param value the value to set.
   */
  public void setBottom(double value) {
    this.bottom = value;
  }

  /**
   * Gets the value of the 'right' field.
   * @return Right
   */
  public double getRight() {
    return right;
  }

  /**
   * Sets the value of the 'right' field.
   * Right
   * @param value the value to set.
   */
  public void setRight(double value) {
    this.right = value;
  }

  /**
   * Creates a new Rect RecordBuilder.
   * @return A new Rect RecordBuilder
   */
  public static com.bbn.roger.avro.message.Rect.Builder newBuilder() {
    return new com.bbn.roger.avro.message.Rect.Builder();
  }
  
  /**
   * Creates a new Rect RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new Rect RecordBuilder
   */
  public static com.bbn.roger.avro.message.Rect.Builder newBuilder(com.bbn.roger.avro.message.Rect.Builder other) {
    // A null source gives an empty builder rather than an exception.
    if (other == null) {
      return new com.bbn.roger.avro.message.Rect.Builder();
    } else {
      return new com.bbn.roger.avro.message.Rect.Builder(other);
    }
  }
  
  /**
   * Creates a new Rect RecordBuilder by copying an existing Rect instance.
   * @param other The existing instance to copy.
   * @return A new Rect RecordBuilder
   */
  public static com.bbn.roger.avro.message.Rect.Builder newBuilder(com.bbn.roger.avro.message.Rect other) {
    // A null record gives an empty builder, whose build fails until all four fields are set.
    if (other == null) {
      return new com.bbn.roger.avro.message.Rect.Builder();
    } else {
      return new com.bbn.roger.avro.message.Rect.Builder(other);
    }
  }
  
  /**
   * RecordBuilder for Rect instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<Rect>
    implements org.apache.avro.data.RecordBuilder<Rect> {

    private double top;
    private double left;
    private double bottom;
    private double right;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.bbn.roger.avro.message.Rect.Builder other) {
      super(other);
      // A boxed double is never null, so these checks always pass. The other builder's set flags
      // are copied as they are, including false ones.
      if (isValidValue(fields()[0], other.top)) {
        this.top = data().deepCopy(fields()[0].schema(), other.top);
        fieldSetFlags()[0] = other.fieldSetFlags()[0];
      }
      if (isValidValue(fields()[1], other.left)) {
        this.left = data().deepCopy(fields()[1].schema(), other.left);
        fieldSetFlags()[1] = other.fieldSetFlags()[1];
      }
      if (isValidValue(fields()[2], other.bottom)) {
        this.bottom = data().deepCopy(fields()[2].schema(), other.bottom);
        fieldSetFlags()[2] = other.fieldSetFlags()[2];
      }
      if (isValidValue(fields()[3], other.right)) {
        this.right = data().deepCopy(fields()[3].schema(), other.right);
        fieldSetFlags()[3] = other.fieldSetFlags()[3];
      }
    }
    
    /** Creates a Builder by copying an existing Rect instance */
    private Builder(com.bbn.roger.avro.message.Rect other) {
            super(SCHEMA$);
      // Copying from a record marks every field as set, so build on such a builder never needs
      // defaults.
      if (isValidValue(fields()[0], other.top)) {
        this.top = data().deepCopy(fields()[0].schema(), other.top);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.left)) {
        this.left = data().deepCopy(fields()[1].schema(), other.left);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.bottom)) {
        this.bottom = data().deepCopy(fields()[2].schema(), other.bottom);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.right)) {
        this.right = data().deepCopy(fields()[3].schema(), other.right);
        fieldSetFlags()[3] = true;
      }
    }

    /**
      * Gets the value of the 'top' field.
      * Top
      * @return The value.
      */
    public double getTop() {
      return top;
    }

    /**
      * Sets the value of the 'top' field.
      * Top
      * @param value The value of 'top'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder setTop(double value) {
      validate(fields()[0], value);
      this.top = value;
      fieldSetFlags()[0] = true;
      return this; 
    }

    /**
      * Checks whether the 'top' field has been set.
      * Top
      * @return True if the 'top' field has been set, false otherwise.
      */
    public boolean hasTop() {
      return fieldSetFlags()[0];
    }


    /**
      * Clears the value of the 'top' field.
      * Top
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder clearTop() {
      // Only the flag is reset. The old value stays in the field, but build ignores it because it
      // checks the flag first.
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'left' field.
      * Left
      * @return The value.
      */
    public double getLeft() {
      return left;
    }

    /**
      * Sets the value of the 'left' field.
      * Left
      * @param value The value of 'left'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder setLeft(double value) {
      validate(fields()[1], value);
      this.left = value;
      fieldSetFlags()[1] = true;
      return this; 
    }

    /**
      * Checks whether the 'left' field has been set.
      * Left
      * @return True if the 'left' field has been set, false otherwise.
      */
    public boolean hasLeft() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'left' field.
      * Left
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder clearLeft() {
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'bottom' field.
      * Bottom
      * @return The value.
      */
    public double getBottom() {
      return bottom;
    }

    /**
      * Sets the value of the 'bottom' field.
      * Bottom
      * @param value The value of 'bottom'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder setBottom(double value) {
      validate(fields()[2], value);
      this.bottom = value;
      fieldSetFlags()[2] = true;
      return this; 
    }

    /**
      * Checks whether the 'bottom' field has been set.
      * Bottom
      * @return True if the 'bottom' field has been set, false otherwise.
      */
    public boolean hasBottom() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'bottom' field.
      * Bottom
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder clearBottom() {
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'right' field.
      * Right
      * @return The value.
      */
    public double getRight() {
      return right;
    }

    /**
      * Sets the value of the 'right' field.
      * Right
      * @param value The value of 'right'.
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder setRight(double value) {
      validate(fields()[3], value);
      this.right = value;
      fieldSetFlags()[3] = true;
      return this; 
    }

    /**
      * Checks whether the 'right' field has been set.
      * Right
      * @return True if the 'right' field has been set, false otherwise.
      */
    public boolean hasRight() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'right' field.
      * Right
      * @return This builder.
      */
    public com.bbn.roger.avro.message.Rect.Builder clearRight() {
      fieldSetFlags()[3] = false;
      return this;
    }

    @Override
    public Rect build() {
      try {
        Rect record = new Rect();
        // No Rect field declares a default. Any field left unset, or cleared, therefore ends in
        // AvroMissingFieldException, which is rethrown unchanged. Any other failure is wrapped in
        // AvroRuntimeException.
        record.top = fieldSetFlags()[0] ? this.top : (Double) defaultValue(fields()[0]);
        record.left = fieldSetFlags()[1] ? this.left : (Double) defaultValue(fields()[1]);
        record.bottom = fieldSetFlags()[2] ? this.bottom : (Double) defaultValue(fields()[2]);
        record.right = fieldSetFlags()[3] ? this.right : (Double) defaultValue(fields()[3]);
        return record;
      } catch (org.apache.avro.AvroMissingFieldException e) {
        throw e;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  private static final org.apache.avro.io.DatumWriter<Rect>
    WRITER$ = (org.apache.avro.io.DatumWriter<Rect>)MODEL$.createDatumWriter(SCHEMA$);

  /**
   * Java serialization writes the bare Avro binary body with no marker or fingerprint. The reading
   * side must therefore use the same SCHEMA$.
   */
  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  private static final org.apache.avro.io.DatumReader<Rect>
    READER$ = (org.apache.avro.io.DatumReader<Rect>)MODEL$.createDatumReader(SCHEMA$);

  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    // This overwrites the fields of the existing instance in place.
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
