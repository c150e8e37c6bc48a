/*
 * Holds one record of the GeoEvent Avro schema: three timing longs, position and error doubles,
 * descriptive strings, a battery int, speed and course, an optional nested BinaryBlob and two
 * string lists. Values come in through the constructor, the setters, put(int, Object), the Builder
 * or decoding. Positions 0 to 23 in get, put, the builder's flag array and customDecode all follow
 * the field order of SCHEMA$. Bytes go out and back either through the single-object ENCODER and
 * DECODER (toByteBuffer, fromByteBuffer) or through customEncode and customDecode, which write and
 * read that same order by hand. All static coders share MODEL$ and SCHEMA$.
 */
package com.bbn.roger.avro.fig;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.apache.avro.AvroMissingFieldException;
import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.data.RecordBuilder;
import org.apache.avro.generic.GenericData;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.ResolvingDecoder;
import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.AvroGenerated;
import org.apache.avro.specific.SpecificData;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

/**
 * A mutable record that can be reused across decodes, because customDecode overwrites every field
 * in place and clears any lists it already holds.
 */
@AvroGenerated
public class GeoEvent extends SpecificRecordBase implements SpecificRecord {

	/**
	 * Fixed value used by Java serialization through readExternal and writeExternal; changing it
	 * makes previously serialized streams unreadable.
	 */
	private static final long serialVersionUID = 534028966585162650L;
	/**
	 * Parsed once at class load. The field order in this JSON fixes the positions used everywhere
	 * else, and the avro.java.string property makes strings decode as java.lang.String instead of
	 * Utf8. Fields with no default are lat, lon, hae, ce, le, speed, course, ptpUids and
	 * ptpCallsigns.
	 */
	public static final Schema SCHEMA$ = new Schema.Parser()
			.parse("{\"type\":\"record\",\"name\":\"GeoEvent\",\"namespace\":\"com.bbn.roger.avro.fig\",\"fields\":[{\"name\":\"sendTime\",\"type\":\"long\",\"default\":0},{\"name\":\"startTime\",\"type\":\"long\",\"default\":0},{\"name\":\"staleTime\",\"type\":\"long\",\"default\":0},{\"name\":\"lat\",\"type\":\"double\"},{\"name\":\"lon\",\"type\":\"double\"},{\"name\":\"hae\",\"type\":\"double\"},{\"name\":\"ce\",\"type\":\"double\"},{\"name\":\"le\",\"type\":\"double\"},{\"name\":\"uid\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"type\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"coordSource\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"other\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"battery\",\"type\":\"int\",\"default\":0},{\"name\":\"ploc\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"palt\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"screenName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"groupName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"groupRole\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"phone\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"speed\",\"type\":\"double\"},{\"name\":\"course\",\"type\":\"double\"},{\"name\":\"binary\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"BinaryBlob\",\"fields\":[{\"name\":\"type\",\"type\":{\"type\":\"enum\",\"name\":\"BINARY_TYPES\",\"symbols\":[\"OTHER\",\"IMAGE\",\"EMPTY\"]},\"default\":\"OTHER\"},{\"name\":\"data\",\"type\":\"bytes\",\"default\":\"\"},{\"name\":\"filename\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"},{\"name\":\"timestamp\",\"type\":\"long\",\"default\":0},{\"name\":\"description\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"\"}]}],\"default\":null},{\"name\":\"ptpUids\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}},{\"name\":\"ptpCallsigns\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}}]}");

	/**
	 * Static access to the same schema that getSchema returns, for code that has no instance.
	 */
	public static Schema getClassSchema() {
		return SCHEMA$;
	}

	/**
	 * Shared data model behind ENCODER, DECODER, createDecoder, WRITER$ and READER$, and returned
	 * by getSpecificData. It is declared above all of them, so it is already set when their static
	 * initialisers run.
	 */
	private static SpecificData MODEL$ = new SpecificData();

	/**
	 * Single-object encoder: each message carries a header with the schema fingerprint ahead of
	 * the binary body. Shared by every toByteBuffer call.
	 */
	private static final BinaryMessageEncoder<GeoEvent> ENCODER = new BinaryMessageEncoder<GeoEvent>(MODEL$, SCHEMA$);
	/**
	 * Decoder that knows only SCHEMA$; a message whose header names another schema fingerprint
	 * cannot be decoded by it.
	 */
	private static final BinaryMessageDecoder<GeoEvent> DECODER = new BinaryMessageDecoder<GeoEvent>(MODEL$, SCHEMA$);

	public static BinaryMessageDecoder<GeoEvent> getDecoder() {
		return DECODER;
	}

	/**
	 * Builds a fresh decoder that can also look up writer schemas in the given SchemaStore, so
	 * messages written with another compatible schema resolve into this class's layout.
	 */
	public static BinaryMessageDecoder<GeoEvent> createDecoder(SchemaStore resolver) {
		return new BinaryMessageDecoder<GeoEvent>(MODEL$, SCHEMA$, resolver);
	}

	/**
	 * Decodes one single-object message with the shared DECODER; the buffer must start with the
	 * header that toByteBuffer writes.
	 */
	public static GeoEvent fromByteBuffer(ByteBuffer b) throws IOException {
		return DECODER.decode(b);
	}

	public static BinaryMessageEncoder<GeoEvent> getEncoder() {
		return ENCODER;
	}

	/**
	 * Positions 0 to 2 are the three longs. Each has schema default 0, so a builder that never
	 * sets them yields 0.
	 */
	@Deprecated
	public long sendTime;

	@Deprecated
	public long startTime;

	@Deprecated
	public long staleTime;

	/**
	 * Position 3. The schema gives lat no default, so Builder.build() throws
	 * AvroMissingFieldException if lat was never set. The same holds for lon, hae, ce and le at
	 * positions 4 to 7.
	 */
	@Deprecated
	public double lat;

	@Deprecated
	public double lon;

	@Deprecated
	public double hae;

	@Deprecated
	public double ce;

	@Deprecated
	public double le;

	/**
	 * Position 8, the first string field. put stores any CharSequence, such as Avro's Utf8, as a
	 * String via toString, and customEncode writes it with writeString.
	 */
	@Deprecated
	public String uid;

	@Deprecated
	public String type;

	@Deprecated
	public String coordSource;

	@Deprecated
	public String other;

	/**
	 * Position 12, the only int field. It is written with writeInt between two groups of strings,
	 * so its place in customEncode and customDecode must stay in step with the schema.
	 */
	@Deprecated
	public int battery;

	@Deprecated
	public String ploc;

	@Deprecated
	public String palt;

	@Deprecated
	public String screenName;

	@Deprecated
	public String groupName;

	@Deprecated
	public String groupRole;

	@Deprecated
	public String phone;

	/**
	 * Speed and course sit at positions 19 and 20. Both are doubles with no schema default, so a
	 * Builder must set each of them.
	 */
	@Deprecated
	public double speed;

	@Deprecated
	public double course;

	/**
	 * Position 21, a union of null and BinaryBlob. Null is encoded as branch 0 and a blob as
	 * branch 1, and a record built without it gets the schema default null.
	 */
	@Deprecated
	public BinaryBlob binary;

	/**
	 * Position 22. It has no schema default, so the Builder must set it. customEncode calls size()
	 * and iterator() on it directly, so it must be non-null when encoding.
	 */
	@Deprecated
	public List<String> ptpUids;

	/**
	 * Position 23; it follows the same rules as ptpUids, and customDecode clears and refills an
	 * existing list rather than replacing it.
	 */
	@Deprecated
	public List<String> ptpCallsigns;

	/**
	 * Leaves every primitive at Java's zero and every reference null, not at the schema defaults.
	 * Decoding and Builder.build() start from this state and then fill each field.
	 */
	public GeoEvent() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Assigns all 24 values in schema order without validation. The boxed primitive parameters are
	 * auto-unboxed, so passing null for any Long, Double or Integer throws NullPointerException.
	 * The lists and the blob are stored by reference.
	 */
	public GeoEvent(Long sendTime, Long startTime, Long staleTime, Double lat, Double lon, Double hae, Double ce,
			Double le, String uid, String type, String coordSource, String other, Integer battery, String ploc,
			String palt, String screenName, String groupName, String groupRole, String phone, Double speed,
			Double course, BinaryBlob binary, List<String> ptpUids, List<String> ptpCallsigns) {
		this.sendTime = sendTime;
		this.startTime = startTime;
		this.staleTime = staleTime;
		this.lat = lat;
		this.lon = lon;
		this.hae = hae;
		this.ce = ce;
		this.le = le;
		this.uid = uid;
		this.type = type;
		this.coordSource = coordSource;
		this.other = other;
		this.battery = battery;
		this.ploc = ploc;
		this.palt = palt;
		this.screenName = screenName;
		this.groupName = groupName;
		this.groupRole = groupRole;
		this.phone = phone;
		this.speed = speed;
		this.course = course;
		this.binary = binary;
		this.ptpUids = ptpUids;
		this.ptpCallsigns = ptpCallsigns;
	}

	/**
	 * Copy factory that tolerates null: a null source yields an empty builder instead of throwing.
	 */
	public static Builder newBuilder(Builder other) {
		if (other == null) {
			return new Builder();
		} else {
			return new Builder(other);
		}
	}

	/**
	 * Copies a record's values into a new builder, marking each copied field as set; a null record
	 * yields an empty builder.
	 */
	public static Builder newBuilder(GeoEvent other) {
		if (other == null) {
			return new Builder();
		} else {
			return new Builder(other);
		}
	}

	/**
	 * These getters return fields as stored, so a returned list is the record's own and changing
	 * it changes the record.
	 */
	public int getBattery() {
		return battery;
	}

	public BinaryBlob getBinary() {
		return binary;
	}

	public double getCe() {
		return ce;
	}

	public String getCoordSource() {
		return coordSource;
	}

	public double getCourse() {
		return course;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupRole() {
		return groupRole;
	}

	public double getHae() {
		return hae;
	}

	public double getLat() {
		return lat;
	}

	public double getLe() {
		return le;
	}

	public double getLon() {
		return lon;
	}

	public String getOther() {
		return other;
	}

	public String getPalt() {
		return palt;
	}

	public String getPhone() {
		return phone;
	}

	public String getPloc() {
		return ploc;
	}

	public List<String> getPtpCallsigns() {
		return ptpCallsigns;
	}

	public List<String> getPtpUids() {
		return ptpUids;
	}

	/**
	 * Maps schema positions to field values for Avro's generic reader and writer, with primitives
	 * boxed; for example, get(12) returns battery as an Integer. Any index outside 0 to 23 throws
	 * AvroRuntimeException.
	 */
	public Object get(int field$) {
		switch (field$) {
		case 0: return sendTime;
		case 1: return startTime;
		case 2: return staleTime;
		case 3: return lat;
		case 4: return lon;
		case 5: return hae;
		case 6: return ce;
		case 7: return le;
		case 8: return uid;
		case 9: return type;
		case 10: return coordSource;
		case 11: return other;
		case 12: return battery;
		case 13: return ploc;
		case 14: return palt;
		case 15: return screenName;
		case 16: return groupName;
		case 17: return groupRole;
		case 18: return phone;
		case 19: return speed;
		case 20: return course;
		case 21: return binary;
		case 22: return ptpUids;
		case 23: return ptpCallsigns;
		default: throw new AvroRuntimeException("Bad index");
		}
	}

	/**
	 * Inverse of get, used when Avro fills the record field by field. Primitive positions cast and
	 * unbox, so null or another boxed type throws: put(0, 5) fails because 5 boxes as Integer, not
	 * Long. String positions accept any object and store its toString(), or null.
	 */
	@SuppressWarnings("unchecked")
	public void put(int field$, Object value$) {
		switch (field$) {
		case 0: sendTime = (Long) value$; break;
		case 1: startTime = (Long) value$; break;
		case 2: staleTime = (Long) value$; break;
		case 3: lat = (Double) value$; break;
		case 4: lon = (Double) value$; break;
		case 5: hae = (Double) value$; break;
		case 6: ce = (Double) value$; break;
		case 7: le = (Double) value$; break;
		case 8: uid = value$ == null ? null : value$.toString(); break;
		case 9: type = value$ == null ? null : value$.toString(); break;
		case 10: coordSource = value$ == null ? null : value$.toString(); break;
		case 11: other = value$ == null ? null : value$.toString(); break;
		case 12: battery = (Integer) value$; break;
		case 13: ploc = value$ == null ? null : value$.toString(); break;
		case 14: palt = value$ == null ? null : value$.toString(); break;
		case 15: screenName = value$ == null ? null : value$.toString(); break;
		case 16: groupName = value$ == null ? null : value$.toString(); break;
		case 17: groupRole = value$ == null ? null : value$.toString(); break;
		case 18: phone = value$ == null ? null : value$.toString(); break;
		case 19: speed = (Double) value$; break;
		case 20: course = (Double) value$; break;
		case 21: binary = (BinaryBlob) value$; break;
		case 22: ptpUids = (List<String>) value$; break;
		case 23: ptpCallsigns = (List<String>) value$; break;
		default: throw new AvroRuntimeException("Bad index");
		}
	}

	/**
	 * Instance form of getClassSchema required by SpecificRecord; it returns the same static
	 * schema.
	 */
	public Schema getSchema() {
		return SCHEMA$;
	}

	public String getScreenName() {
		return screenName;
	}

	public long getSendTime() {
		return sendTime;
	}

	/**
	 * Exposes the shared model so Avro's generic code works on this record with the same model its
	 * coders were built from.
	 */
	public SpecificData getSpecificData() {
		return MODEL$;
	}

	public double getSpeed() {
		return speed;
	}

	public long getStaleTime() {
		return staleTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Returning true lets Avro's specific datum reader and writer call customEncode and
	 * customDecode instead of walking the schema. Those two methods must therefore match SCHEMA$
	 * field for field.
	 */
	protected boolean hasCustomCoders() {
		return true;
	}

	/**
	 * Externalizable hook: wraps the ObjectInput as an Avro decoder and lets READER$ fill this
	 * instance in place.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		READER$.read(this, SpecificData.getDecoder(in));
	}

	/**
	 * Record setters store the value directly with no schema check, unlike the Builder's setters.
	 */
	public void setBattery(int value) {
		this.battery = value;
	}

	public void setBinary(BinaryBlob value) {
		this.binary = value;
	}

	public void setCe(double value) {
		this.ce = value;
	}

	public void setCoordSource(String value) {
		this.coordSource = value;
	}

	public void setCourse(double value) {
		this.course = value;
	}

	public void setGroupName(String value) {
		this.groupName = value;
	}

	public void setGroupRole(String value) {
		this.groupRole = value;
	}

	public void setHae(double value) {
		this.hae = value;
	}

	public void setLat(double value) {
		this.lat = value;
	}

	public void setLe(double value) {
		this.le = value;
	}

	public void setLon(double value) {
		this.lon = value;
	}

	public void setOther(String value) {
		this.other = value;
	}

	public void setPalt(String value) {
		this.palt = value;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public void setPloc(String value) {
		this.ploc = value;
	}

	public void setPtpCallsigns(List<String> value) {
		this.ptpCallsigns = value;
	}

	public void setPtpUids(List<String> value) {
		this.ptpUids = value;
	}

	public void setScreenName(String value) {
		this.screenName = value;
	}

	public void setSendTime(long value) {
		this.sendTime = value;
	}

	public void setSpeed(double value) {
		this.speed = value;
	}

	public void setStaleTime(long value) {
		this.staleTime = value;
	}

	public void setStartTime(long value) {
		this.startTime = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Encodes this record as one single-object message through the shared ENCODER; fromByteBuffer
	 * reverses it.
	 */
	public ByteBuffer toByteBuffer() throws IOException {
		return ENCODER.encode(this);
	}

	/**
	 * Counterpart of readExternal. Both use SCHEMA$, so a stream written here reads back field for
	 * field.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		WRITER$.write(this, SpecificData.getEncoder(out));
	}

	/**
	 * Holds values plus a per-position set flag kept by the base class, so build() can tell an
	 * unset field from one set to zero or null and substitute the schema default only for an unset
	 * one. The blob is held either as a finished BinaryBlob or as an open BinaryBlob.Builder, and
	 * the setters keep at most one of the two non-null.
	 */
	public static class Builder extends SpecificRecordBuilderBase<GeoEvent> implements RecordBuilder<GeoEvent> {
		private long sendTime;
		private long startTime;
		private long staleTime;
		private double lat;
		private double lon;
		private double hae;
		private double ce;
		private double le;
		private String uid;
		private String type;
		private String coordSource;
		private String other;
		private int battery;
		private String ploc;
		private String palt;
		private String screenName;
		private String groupName;
		private String groupRole;
		private String phone;
		private double speed;
		private double course;
		private BinaryBlob binary;
		/**
		 * Pending nested builder for the blob. When non-null, build() builds it and ignores binary
		 * and its flag.
		 */
		private com.bbn.roger.avro.fig.BinaryBlob.Builder binaryBuilder;
		private List<String> ptpUids;
		private List<String> ptpCallsigns;

		/**
		 * Starts with every flag false. build() on a fresh builder uses schema defaults and throws
		 * at the first field with none, which is lat.
		 */
		private Builder() {
			super(SCHEMA$);
		}

		/**
		 * Copies field by field, deep-copying each value through the model and keeping the
		 * source's set flag, so an unset field stays unset. isValidValue skips a value the field's
		 * schema rejects, such as null for a non-nullable string, and leaves this builder's field
		 * at its zero value.
		 */
		private Builder(Builder other) {
			super(other);
			if (isValidValue(this.fields()[0], other.sendTime)) {
				this.sendTime = (Long) this.data().deepCopy(this.fields()[0].schema(), other.sendTime);
				this.fieldSetFlags()[0] = other.fieldSetFlags()[0];
			}
			if (isValidValue(this.fields()[1], other.startTime)) {
				this.startTime = (Long) this.data().deepCopy(this.fields()[1].schema(), other.startTime);
				this.fieldSetFlags()[1] = other.fieldSetFlags()[1];
			}
			if (isValidValue(this.fields()[2], other.staleTime)) {
				this.staleTime = (Long) this.data().deepCopy(this.fields()[2].schema(), other.staleTime);
				this.fieldSetFlags()[2] = other.fieldSetFlags()[2];
			}
			if (isValidValue(this.fields()[3], other.lat)) {
				this.lat = (Double) this.data().deepCopy(this.fields()[3].schema(), other.lat);
				this.fieldSetFlags()[3] = other.fieldSetFlags()[3];
			}
			if (isValidValue(this.fields()[4], other.lon)) {
				this.lon = (Double) this.data().deepCopy(this.fields()[4].schema(), other.lon);
				this.fieldSetFlags()[4] = other.fieldSetFlags()[4];
			}
			if (isValidValue(this.fields()[5], other.hae)) {
				this.hae = (Double) this.data().deepCopy(this.fields()[5].schema(), other.hae);
				this.fieldSetFlags()[5] = other.fieldSetFlags()[5];
			}
			if (isValidValue(this.fields()[6], other.ce)) {
				this.ce = (Double) this.data().deepCopy(this.fields()[6].schema(), other.ce);
				this.fieldSetFlags()[6] = other.fieldSetFlags()[6];
			}
			if (isValidValue(this.fields()[7], other.le)) {
				this.le = (Double) this.data().deepCopy(this.fields()[7].schema(), other.le);
				this.fieldSetFlags()[7] = other.fieldSetFlags()[7];
			}
			if (isValidValue(this.fields()[8], other.uid)) {
				this.uid = (String) this.data().deepCopy(this.fields()[8].schema(), other.uid);
				this.fieldSetFlags()[8] = other.fieldSetFlags()[8];
			}
			if (isValidValue(this.fields()[9], other.type)) {
				this.type = (String) this.data().deepCopy(this.fields()[9].schema(), other.type);
				this.fieldSetFlags()[9] = other.fieldSetFlags()[9];
			}
			if (isValidValue(this.fields()[10], other.coordSource)) {
				this.coordSource = (String) this.data().deepCopy(this.fields()[10].schema(), other.coordSource);
				this.fieldSetFlags()[10] = other.fieldSetFlags()[10];
			}
			if (isValidValue(this.fields()[11], other.other)) {
				this.other = (String) this.data().deepCopy(this.fields()[11].schema(), other.other);
				this.fieldSetFlags()[11] = other.fieldSetFlags()[11];
			}
			if (isValidValue(this.fields()[12], other.battery)) {
				this.battery = (Integer) this.data().deepCopy(this.fields()[12].schema(), other.battery);
				this.fieldSetFlags()[12] = other.fieldSetFlags()[12];
			}
			if (isValidValue(this.fields()[13], other.ploc)) {
				this.ploc = (String) this.data().deepCopy(this.fields()[13].schema(), other.ploc);
				this.fieldSetFlags()[13] = other.fieldSetFlags()[13];
			}
			if (isValidValue(this.fields()[14], other.palt)) {
				this.palt = (String) this.data().deepCopy(this.fields()[14].schema(), other.palt);
				this.fieldSetFlags()[14] = other.fieldSetFlags()[14];
			}
			if (isValidValue(this.fields()[15], other.screenName)) {
				this.screenName = (String) this.data().deepCopy(this.fields()[15].schema(), other.screenName);
				this.fieldSetFlags()[15] = other.fieldSetFlags()[15];
			}
			if (isValidValue(this.fields()[16], other.groupName)) {
				this.groupName = (String) this.data().deepCopy(this.fields()[16].schema(), other.groupName);
				this.fieldSetFlags()[16] = other.fieldSetFlags()[16];
			}
			if (isValidValue(this.fields()[17], other.groupRole)) {
				this.groupRole = (String) this.data().deepCopy(this.fields()[17].schema(), other.groupRole);
				this.fieldSetFlags()[17] = other.fieldSetFlags()[17];
			}
			if (isValidValue(this.fields()[18], other.phone)) {
				this.phone = (String) this.data().deepCopy(this.fields()[18].schema(), other.phone);
				this.fieldSetFlags()[18] = other.fieldSetFlags()[18];
			}
			if (isValidValue(this.fields()[19], other.speed)) {
				this.speed = (Double) this.data().deepCopy(this.fields()[19].schema(), other.speed);
				this.fieldSetFlags()[19] = other.fieldSetFlags()[19];
			}
			if (isValidValue(this.fields()[20], other.course)) {
				this.course = (Double) this.data().deepCopy(this.fields()[20].schema(), other.course);
				this.fieldSetFlags()[20] = other.fieldSetFlags()[20];
			}
			if (isValidValue(this.fields()[21], other.binary)) {
				this.binary = (BinaryBlob) this.data().deepCopy(this.fields()[21].schema(), other.binary);
				this.fieldSetFlags()[21] = other.fieldSetFlags()[21];
			}
			// A pending nested builder is carried over through BinaryBlob.newBuilder instead of by
			// sharing the reference.
			if (other.hasBinaryBuilder()) {
				this.binaryBuilder = BinaryBlob.newBuilder(other.getBinaryBuilder());
			}
			if (isValidValue(this.fields()[22], other.ptpUids)) {
				this.ptpUids = (List) this.data().deepCopy(this.fields()[22].schema(), other.ptpUids);
				this.fieldSetFlags()[22] = other.fieldSetFlags()[22];
			}
			if (isValidValue(this.fields()[23], other.ptpCallsigns)) {
				this.ptpCallsigns = (List) this.data().deepCopy(this.fields()[23].schema(), other.ptpCallsigns);
				this.fieldSetFlags()[23] = other.fieldSetFlags()[23];
			}
		}

		/**
		 * Unlike the builder copy, this marks every field that passes isValidValue as set,
		 * including primitives that hold Java zero, so build() keeps those zeros. A record whose
		 * string field is null leaves that field unset, and build() then falls back to the schema
		 * default.
		 */
		private Builder(GeoEvent other) {
			super(SCHEMA$);
			if (isValidValue(this.fields()[0], other.sendTime)) {
				this.sendTime = (Long) this.data().deepCopy(this.fields()[0].schema(), other.sendTime);
				this.fieldSetFlags()[0] = true;
			}
			if (isValidValue(this.fields()[1], other.startTime)) {
				this.startTime = (Long) this.data().deepCopy(this.fields()[1].schema(), other.startTime);
				this.fieldSetFlags()[1] = true;
			}
			if (isValidValue(this.fields()[2], other.staleTime)) {
				this.staleTime = (Long) this.data().deepCopy(this.fields()[2].schema(), other.staleTime);
				this.fieldSetFlags()[2] = true;
			}
			if (isValidValue(this.fields()[3], other.lat)) {
				this.lat = (Double) this.data().deepCopy(this.fields()[3].schema(), other.lat);
				this.fieldSetFlags()[3] = true;
			}
			if (isValidValue(this.fields()[4], other.lon)) {
				this.lon = (Double) this.data().deepCopy(this.fields()[4].schema(), other.lon);
				this.fieldSetFlags()[4] = true;
			}
			if (isValidValue(this.fields()[5], other.hae)) {
				this.hae = (Double) this.data().deepCopy(this.fields()[5].schema(), other.hae);
				this.fieldSetFlags()[5] = true;
			}
			if (isValidValue(this.fields()[6], other.ce)) {
				this.ce = (Double) this.data().deepCopy(this.fields()[6].schema(), other.ce);
				this.fieldSetFlags()[6] = true;
			}
			if (isValidValue(this.fields()[7], other.le)) {
				this.le = (Double) this.data().deepCopy(this.fields()[7].schema(), other.le);
				this.fieldSetFlags()[7] = true;
			}
			if (isValidValue(this.fields()[8], other.uid)) {
				this.uid = (String) this.data().deepCopy(this.fields()[8].schema(), other.uid);
				this.fieldSetFlags()[8] = true;
			}
			if (isValidValue(this.fields()[9], other.type)) {
				this.type = (String) this.data().deepCopy(this.fields()[9].schema(), other.type);
				this.fieldSetFlags()[9] = true;
			}
			if (isValidValue(this.fields()[10], other.coordSource)) {
				this.coordSource = (String) this.data().deepCopy(this.fields()[10].schema(), other.coordSource);
				this.fieldSetFlags()[10] = true;
			}
			if (isValidValue(this.fields()[11], other.other)) {
				this.other = (String) this.data().deepCopy(this.fields()[11].schema(), other.other);
				this.fieldSetFlags()[11] = true;
			}
			if (isValidValue(this.fields()[12], other.battery)) {
				this.battery = (Integer) this.data().deepCopy(this.fields()[12].schema(), other.battery);
				this.fieldSetFlags()[12] = true;
			}
			if (isValidValue(this.fields()[13], other.ploc)) {
				this.ploc = (String) this.data().deepCopy(this.fields()[13].schema(), other.ploc);
				this.fieldSetFlags()[13] = true;
			}
			if (isValidValue(this.fields()[14], other.palt)) {
				this.palt = (String) this.data().deepCopy(this.fields()[14].schema(), other.palt);
				this.fieldSetFlags()[14] = true;
			}
			if (isValidValue(this.fields()[15], other.screenName)) {
				this.screenName = (String) this.data().deepCopy(this.fields()[15].schema(), other.screenName);
				this.fieldSetFlags()[15] = true;
			}
			if (isValidValue(this.fields()[16], other.groupName)) {
				this.groupName = (String) this.data().deepCopy(this.fields()[16].schema(), other.groupName);
				this.fieldSetFlags()[16] = true;
			}
			if (isValidValue(this.fields()[17], other.groupRole)) {
				this.groupRole = (String) this.data().deepCopy(this.fields()[17].schema(), other.groupRole);
				this.fieldSetFlags()[17] = true;
			}
			if (isValidValue(this.fields()[18], other.phone)) {
				this.phone = (String) this.data().deepCopy(this.fields()[18].schema(), other.phone);
				this.fieldSetFlags()[18] = true;
			}
			if (isValidValue(this.fields()[19], other.speed)) {
				this.speed = (Double) this.data().deepCopy(this.fields()[19].schema(), other.speed);
				this.fieldSetFlags()[19] = true;
			}
			if (isValidValue(this.fields()[20], other.course)) {
				this.course = (Double) this.data().deepCopy(this.fields()[20].schema(), other.course);
				this.fieldSetFlags()[20] = true;
			}
			if (isValidValue(this.fields()[21], other.binary)) {
				this.binary = (BinaryBlob) this.data().deepCopy(this.fields()[21].schema(), other.binary);
				this.fieldSetFlags()[21] = true;
			}
			// A record holds only a finished blob, so no nested builder is pending after this
			// copy.
			this.binaryBuilder = null;
			if (isValidValue(this.fields()[22], other.ptpUids)) {
				this.ptpUids = (List) this.data().deepCopy(this.fields()[22].schema(), other.ptpUids);
				this.fieldSetFlags()[22] = true;
			}
			if (isValidValue(this.fields()[23], other.ptpCallsigns)) {
				this.ptpCallsigns = (List) this.data().deepCopy(this.fields()[23].schema(), other.ptpCallsigns);
				this.fieldSetFlags()[23] = true;
			}
		}

		/**
		 * Clearing a primitive only drops the set flag. The old value stays in the field, but
		 * build() ignores it and uses the schema default, 0 for battery.
		 */
		public Builder clearBattery() {
			this.fieldSetFlags()[12] = false;
			return this;
		}

		/**
		 * Drops both the finished blob and any pending nested builder, so build() falls back to
		 * the schema default null.
		 */
		public Builder clearBinary() {
			this.binary = null;
			this.binaryBuilder = null;
			this.fieldSetFlags()[21] = false;
			return this;
		}

		/**
		 * Position 6 has no schema default, so after this call build() throws
		 * AvroMissingFieldException until ce is set again; clearLat, clearLon, clearHae, clearLe,
		 * clearSpeed and clearCourse behave the same way.
		 */
		public Builder clearCe() {
			this.fieldSetFlags()[6] = false;
			return this;
		}

		/**
		 * Reference fields are nulled as well as unflagged, so the builder no longer holds the old
		 * object.
		 */
		public Builder clearCoordSource() {
			this.coordSource = null;
			this.fieldSetFlags()[10] = false;
			return this;
		}

		public Builder clearCourse() {
			this.fieldSetFlags()[20] = false;
			return this;
		}

		public Builder clearGroupName() {
			this.groupName = null;
			this.fieldSetFlags()[16] = false;
			return this;
		}

		public Builder clearGroupRole() {
			this.groupRole = null;
			this.fieldSetFlags()[17] = false;
			return this;
		}

		public Builder clearHae() {
			this.fieldSetFlags()[5] = false;
			return this;
		}

		public Builder clearLat() {
			this.fieldSetFlags()[3] = false;
			return this;
		}

		public Builder clearLe() {
			this.fieldSetFlags()[7] = false;
			return this;
		}

		public Builder clearLon() {
			this.fieldSetFlags()[4] = false;
			return this;
		}

		public Builder clearOther() {
			this.other = null;
			this.fieldSetFlags()[11] = false;
			return this;
		}

		public Builder clearPalt() {
			this.palt = null;
			this.fieldSetFlags()[14] = false;
			return this;
		}

		public Builder clearPhone() {
			this.phone = null;
			this.fieldSetFlags()[18] = false;
			return this;
		}

		public Builder clearPloc() {
			this.ploc = null;
			this.fieldSetFlags()[13] = false;
			return this;
		}

		/**
		 * Neither list has a schema default, so after clearing, build() throws until the list is
		 * set again.
		 */
		public Builder clearPtpCallsigns() {
			this.ptpCallsigns = null;
			this.fieldSetFlags()[23] = false;
			return this;
		}

		public Builder clearPtpUids() {
			this.ptpUids = null;
			this.fieldSetFlags()[22] = false;
			return this;
		}

		public Builder clearScreenName() {
			this.screenName = null;
			this.fieldSetFlags()[15] = false;
			return this;
		}

		public Builder clearSendTime() {
			this.fieldSetFlags()[0] = false;
			return this;
		}

		public Builder clearSpeed() {
			this.fieldSetFlags()[19] = false;
			return this;
		}

		public Builder clearStaleTime() {
			this.fieldSetFlags()[2] = false;
			return this;
		}

		public Builder clearStartTime() {
			this.fieldSetFlags()[1] = false;
			return this;
		}

		public Builder clearType() {
			this.type = null;
			this.fieldSetFlags()[9] = false;
			return this;
		}

		public Builder clearUid() {
			this.uid = null;
			this.fieldSetFlags()[8] = false;
			return this;
		}

		public int getBattery() {
			return battery;
		}

		public BinaryBlob getBinary() {
			return binary;
		}

		/**
		 * Creates the nested builder lazily, seeded from the finished blob when one is flagged set
		 * and empty otherwise. The seed is built before setBinaryBuilder runs clearBinary, which
		 * matters because clearBinary nulls binary. Example: after setBinary(b), this returns a
		 * builder seeded from b, and hasBinary() becomes false.
		 */
		public BinaryBlob.Builder getBinaryBuilder() {
			if (this.binaryBuilder == null) {
				if (this.hasBinary()) {
					this.setBinaryBuilder(BinaryBlob.newBuilder(this.binary));
				} else {
					this.setBinaryBuilder(BinaryBlob.newBuilder());
				}
			}

			return this.binaryBuilder;
		}

		public double getCe() {
			return ce;
		}

		public String getCoordSource() {
			return coordSource;
		}

		public double getCourse() {
			return course;
		}

		public String getGroupName() {
			return groupName;
		}

		public String getGroupRole() {
			return groupRole;
		}

		public double getHae() {
			return hae;
		}

		public double getLat() {
			return lat;
		}

		public double getLe() {
			return le;
		}

		public double getLon() {
			return lon;
		}

		public String getOther() {
			return other;
		}

		public String getPalt() {
			return palt;
		}

		public String getPhone() {
			return phone;
		}

		public String getPloc() {
			return ploc;
		}

		/**
		 * Builder getters return the raw field even when its flag is unset, so a cleared primitive
		 * still reports its old value; check the matching has method first.
		 */
		public List<String> getPtpCallsigns() {
			return ptpCallsigns;
		}

		public List<String> getPtpUids() {
			return ptpUids;
		}

		public String getScreenName() {
			return screenName;
		}

		public long getSendTime() {
			return sendTime;
		}

		public double getSpeed() {
			return speed;
		}

		public long getStaleTime() {
			return staleTime;
		}

		public long getStartTime() {
			return startTime;
		}

		public String getType() {
			return type;
		}

		public String getUid() {
			return uid;
		}

		/**
		 * Each has method reports the set flag, not whether the value is non-null or non-zero.
		 */
		public boolean hasBattery() {
			return this.fieldSetFlags()[12];
		}

		public boolean hasBinary() {
			return this.fieldSetFlags()[21];
		}

		/**
		 * Tracked apart from hasBinary: setBinaryBuilder leaves hasBinary false even while a blob
		 * is pending in the nested builder.
		 */
		public boolean hasBinaryBuilder() {
			return this.binaryBuilder != null;
		}

		public boolean hasCe() {
			return this.fieldSetFlags()[6];
		}

		public boolean hasCoordSource() {
			return this.fieldSetFlags()[10];
		}

		public boolean hasCourse() {
			return this.fieldSetFlags()[20];
		}

		public boolean hasGroupName() {
			return this.fieldSetFlags()[16];
		}

		public boolean hasGroupRole() {
			return this.fieldSetFlags()[17];
		}

		public boolean hasHae() {
			return this.fieldSetFlags()[5];
		}

		public boolean hasLat() {
			return this.fieldSetFlags()[3];
		}

		public boolean hasLe() {
			return this.fieldSetFlags()[7];
		}

		public boolean hasLon() {
			return this.fieldSetFlags()[4];
		}

		public boolean hasOther() {
			return this.fieldSetFlags()[11];
		}

		public boolean hasPalt() {
			return this.fieldSetFlags()[14];
		}

		public boolean hasPhone() {
			return this.fieldSetFlags()[18];
		}

		public boolean hasPloc() {
			return this.fieldSetFlags()[13];
		}

		public boolean hasPtpCallsigns() {
			return this.fieldSetFlags()[23];
		}

		public boolean hasPtpUids() {
			return this.fieldSetFlags()[22];
		}

		public boolean hasScreenName() {
			return this.fieldSetFlags()[15];
		}

		public boolean hasSendTime() {
			return this.fieldSetFlags()[0];
		}

		public boolean hasSpeed() {
			return this.fieldSetFlags()[19];
		}

		public boolean hasStaleTime() {
			return this.fieldSetFlags()[2];
		}

		public boolean hasStartTime() {
			return this.fieldSetFlags()[1];
		}

		public boolean hasType() {
			return this.fieldSetFlags()[9];
		}

		public boolean hasUid() {
			return this.fieldSetFlags()[8];
		}

		/**
		 * Each setter validates the value against the field's schema before storing it. A rejected
		 * value throws and leaves both the field and its flag untouched.
		 */
		public Builder setBattery(int value) {
			this.validate(this.fields()[12], (int) value);
			this.battery = value;
			this.fieldSetFlags()[12] = true;
			return this;
		}

		/**
		 * Discards any pending nested builder so build() uses this blob. The union admits null, so
		 * setBinary(null) records an explicitly set null.
		 */
		public Builder setBinary(BinaryBlob value) {
			this.validate(this.fields()[21], (BinaryBlob) value);
			this.binaryBuilder = null;
			this.binary = value;
			this.fieldSetFlags()[21] = true;
			return this;
		}

		/**
		 * clearBinary must run before the assignment, because clearBinary also nulls
		 * binaryBuilder; swapping the two lines would lose the new builder.
		 */
		public Builder setBinaryBuilder(BinaryBlob.Builder value) {
			this.clearBinary();
			this.binaryBuilder = value;
			return this;
		}

		public Builder setCe(double value) {
			this.validate(this.fields()[6], Double.valueOf(value));
			this.ce = value;
			this.fieldSetFlags()[6] = true;
			return this;
		}

		public Builder setCoordSource(String value) {
			this.validate(this.fields()[10], (Object) value);
			this.coordSource = value;
			this.fieldSetFlags()[10] = true;
			return this;
		}

		public Builder setCourse(double value) {
			this.validate(this.fields()[20], Double.valueOf(value));
			this.course = value;
			this.fieldSetFlags()[20] = true;
			return this;
		}

		public Builder setGroupName(String value) {
			this.validate(this.fields()[16], (Object) value);
			this.groupName = value;
			this.fieldSetFlags()[16] = true;
			return this;
		}

		public Builder setGroupRole(String value) {
			this.validate(this.fields()[17], (Object) value);
			this.groupRole = value;
			this.fieldSetFlags()[17] = true;
			return this;
		}

		public Builder setHae(double value) {
			this.validate(this.fields()[5], Double.valueOf(value));
			this.hae = value;
			this.fieldSetFlags()[5] = true;
			return this;
		}

		public Builder setLat(double value) {
			this.validate(this.fields()[3], Double.valueOf(value));
			this.lat = value;
			this.fieldSetFlags()[3] = true;
			return this;
		}

		public Builder setLe(double value) {
			this.validate(this.fields()[7], Double.valueOf(value));
			this.le = value;
			this.fieldSetFlags()[7] = true;
			return this;
		}

		public Builder setLon(double value) {
			this.validate(this.fields()[4], Double.valueOf(value));
			this.lon = value;
			this.fieldSetFlags()[4] = true;
			return this;
		}

		public Builder setOther(String value) {
			this.validate(this.fields()[11], (Object) value);
			this.other = value;
			this.fieldSetFlags()[11] = true;
			return this;
		}

		public Builder setPalt(String value) {
			this.validate(this.fields()[14], (Object) value);
			this.palt = value;
			this.fieldSetFlags()[14] = true;
			return this;
		}

		public Builder setPhone(String value) {
			this.validate(this.fields()[18], (Object) value);
			this.phone = value;
			this.fieldSetFlags()[18] = true;
			return this;
		}

		public Builder setPloc(String value) {
			this.validate(this.fields()[13], (Object) value);
			this.ploc = value;
			this.fieldSetFlags()[13] = true;
			return this;
		}

		/**
		 * The list is stored by reference, so later changes the caller makes to it show up in the
		 * built record.
		 */
		public Builder setPtpCallsigns(List<String> value) {
			this.validate(this.fields()[23], (Object) value);
			this.ptpCallsigns = value;
			this.fieldSetFlags()[23] = true;
			return this;
		}

		public Builder setPtpUids(List<String> value) {
			this.validate(this.fields()[22], (Object) value);
			this.ptpUids = value;
			this.fieldSetFlags()[22] = true;
			return this;
		}

		public Builder setScreenName(String value) {
			this.validate(this.fields()[15], (Object) value);
			this.screenName = value;
			this.fieldSetFlags()[15] = true;
			return this;
		}

		public Builder setSendTime(long value) {
			this.validate(this.fields()[0], Long.valueOf(value));
			this.sendTime = value;
			this.fieldSetFlags()[0] = true;
			return this;
		}

		public Builder setSpeed(double value) {
			this.validate(this.fields()[19], Double.valueOf(value));
			this.speed = value;
			this.fieldSetFlags()[19] = true;
			return this;
		}

		public Builder setStaleTime(long value) {
			this.validate(this.fields()[2], Long.valueOf(value));
			this.staleTime = value;
			this.fieldSetFlags()[2] = true;
			return this;
		}

		public Builder setStartTime(long value) {
			this.validate(this.fields()[1], Long.valueOf(value));
			this.startTime = value;
			this.fieldSetFlags()[1] = true;
			return this;
		}

		public Builder setType(String value) {
			this.validate(this.fields()[9], (Object) value);
			this.type = value;
			this.fieldSetFlags()[9] = true;
			return this;
		}

		public Builder setUid(String value) {
			this.validate(this.fields()[8], (Object) value);
			this.uid = value;
			this.fieldSetFlags()[8] = true;
			return this;
		}

		/**
		 * Starts from an empty record and fills each position from the builder when flagged,
		 * otherwise from the schema default. An unset field with no default raises
		 * AvroMissingFieldException, which is passed through; any other failure is wrapped in
		 * AvroRuntimeException.
		 */
		@Override
		public GeoEvent build() {
			try {
				GeoEvent record = new GeoEvent();
				// Defaults come back boxed, so the casts to Long, Double and Integer unbox them
				// into the primitive fields.
				record.sendTime = this.fieldSetFlags()[0] ? this.sendTime
						: (Long) this.defaultValue(this.fields()[0]);
				record.startTime = this.fieldSetFlags()[1] ? this.startTime
						: (Long) this.defaultValue(this.fields()[1]);
				record.staleTime = this.fieldSetFlags()[2] ? this.staleTime
						: (Long) this.defaultValue(this.fields()[2]);
				record.lat = this.fieldSetFlags()[3] ? this.lat : (Double) this.defaultValue(this.fields()[3]);
				record.lon = this.fieldSetFlags()[4] ? this.lon : (Double) this.defaultValue(this.fields()[4]);
				record.hae = this.fieldSetFlags()[5] ? this.hae : (Double) this.defaultValue(this.fields()[5]);
				record.ce = this.fieldSetFlags()[6] ? this.ce : (Double) this.defaultValue(this.fields()[6]);
				record.le = this.fieldSetFlags()[7] ? this.le : (Double) this.defaultValue(this.fields()[7]);
				record.uid = this.fieldSetFlags()[8] ? this.uid : (String) this.defaultValue(this.fields()[8]);
				record.type = this.fieldSetFlags()[9] ? this.type : (String) this.defaultValue(this.fields()[9]);
				record.coordSource = this.fieldSetFlags()[10] ? this.coordSource
						: (String) this.defaultValue(this.fields()[10]);
				record.other = this.fieldSetFlags()[11] ? this.other : (String) this.defaultValue(this.fields()[11]);
				record.battery = this.fieldSetFlags()[12] ? this.battery
						: (Integer) this.defaultValue(this.fields()[12]);
				record.ploc = this.fieldSetFlags()[13] ? this.ploc : (String) this.defaultValue(this.fields()[13]);
				record.palt = this.fieldSetFlags()[14] ? this.palt : (String) this.defaultValue(this.fields()[14]);
				record.screenName = this.fieldSetFlags()[15] ? this.screenName
						: (String) this.defaultValue(this.fields()[15]);
				record.groupName = this.fieldSetFlags()[16] ? this.groupName
						: (String) this.defaultValue(this.fields()[16]);
				record.groupRole = this.fieldSetFlags()[17] ? this.groupRole
						: (String) this.defaultValue(this.fields()[17]);
				record.phone = this.fieldSetFlags()[18] ? this.phone : (String) this.defaultValue(this.fields()[18]);
				record.speed = this.fieldSetFlags()[19] ? this.speed : (Double) this.defaultValue(this.fields()[19]);
				record.course = this.fieldSetFlags()[20] ? this.course : (Double) this.defaultValue(this.fields()[20]);
				// A pending nested builder wins over a finished blob. It is built here, so changes
				// to the nested builder after this point do not reach this record.
				BinaryBlob.Builder binaryBuilder = this.binaryBuilder;
				if (binaryBuilder != null) {
					try {
						record.binary = (BinaryBlob) binaryBuilder.build();
					} catch (AvroMissingFieldException e) {
						// Adds binary to the exception's field path, so a missing field inside the
						// blob is reported as nested under binary.
						e.addParentField(record.getSchema().getField("binary"));
						throw e;
					}
				} else {
					record.binary = this.fieldSetFlags()[21] ? this.binary
							: (BinaryBlob) this.defaultValue(this.fields()[21]);
				}

				record.ptpUids = this.fieldSetFlags()[22] ? this.ptpUids : (List) this.defaultValue(this.fields()[22]);
				record.ptpCallsigns = this.fieldSetFlags()[23] ? this.ptpCallsigns
						: (List) this.defaultValue(this.fields()[23]);
				return record;
			} catch (AvroMissingFieldException e) {
				throw e;
			} catch (Exception e) {
				throw new AvroRuntimeException(e);
			}
		}
	}

	/**
	 * Declared after MODEL$ and SCHEMA$, which these initialisers use; placed above them, they
	 * would see a null model and fail at class load.
	 */
	private static final DatumWriter<GeoEvent> WRITER$ = MODEL$.createDatumWriter(SCHEMA$);
	private static final DatumReader<GeoEvent> READER$ = MODEL$.createDatumReader(SCHEMA$);

	/**
	 * Writes the fields in exactly SCHEMA$ order in Avro binary form with no names or tags, so a
	 * reader relies on order alone. Adding or reordering a line here without the same change in
	 * SCHEMA$ and customDecode breaks every message.
	 */
	public void customEncode(Encoder out) throws IOException {
		out.writeLong(this.sendTime);
		out.writeLong(this.startTime);
		out.writeLong(this.staleTime);
		out.writeDouble(this.lat);
		out.writeDouble(this.lon);
		out.writeDouble(this.hae);
		out.writeDouble(this.ce);
		out.writeDouble(this.le);
		out.writeString(this.uid);
		out.writeString(this.type);
		out.writeString(this.coordSource);
		out.writeString(this.other);
		out.writeInt(this.battery);
		out.writeString(this.ploc);
		out.writeString(this.palt);
		out.writeString(this.screenName);
		out.writeString(this.groupName);
		out.writeString(this.groupRole);
		out.writeString(this.phone);
		out.writeDouble(this.speed);
		out.writeDouble(this.course);
		// The union is written as its branch index, then the value: 0 and a null when absent, or 1
		// and the blob's own customEncode output.
		if (this.binary == null) {
			out.writeIndex(0);
			out.writeNull();
		} else {
			out.writeIndex(1);
			this.binary.customEncode(out);
		}

		// Each list is written as one block whose count comes from size() before iterating; that
		// count must equal the number of items that follow.
		long size0 = (long) this.ptpUids.size();
		out.writeArrayStart();
		out.setItemCount(size0);
		long actualSize0 = 0L;

		for (Iterator iterator = this.ptpUids.iterator(); iterator.hasNext();) {
			String e0 = (String) iterator.next();
			++actualSize0;
			out.startItem();
			out.writeString(e0);
		}

		out.writeArrayEnd();
		// If size() disagreed with the iteration, for example size 3 but 4 elements yielded, this
		// throws after the bytes are written, and ptpCallsigns is not written at all.
		if (actualSize0 != size0) {
			throw new ConcurrentModificationException(
					"Array-size written was " + size0 + ", but element count was " + actualSize0 + ".");
		} else {
			// Reached only when the first list's counts agreed; the same block layout and count
			// check then apply to the second list.
			size0 = (long) this.ptpCallsigns.size();
			out.writeArrayStart();
			out.setItemCount(size0);
			actualSize0 = 0L;

			for (Iterator iterator = this.ptpCallsigns.iterator(); iterator.hasNext();) {
				String e0 = (String) iterator.next();
				++actualSize0;
				out.startItem();
				out.writeString(e0);
			}

			out.writeArrayEnd();
			if (actualSize0 != size0) {
				throw new ConcurrentModificationException(
						"Array-size written was " + size0 + ", but element count was " + actualSize0 + ".");
			}
		}
	}

	/**
	 * Reads fields in the writer's order. When that order equals SCHEMA$ the fast path reads
	 * straight down; otherwise the resolving decoder supplies the order and each field is
	 * dispatched by its position. The record is filled in place, reusing any existing blob and
	 * list objects.
	 */
	public void customDecode(ResolvingDecoder in) throws IOException {
		// Avro returns null here when the writer's field order matches the reader's, and otherwise
		// the reader fields in the order they must be read.
		Schema.Field[] fieldOrder = in.readFieldOrderIfDiff();
		long count;
		GenericData.Array ga0;
		Object e0;
		long size0;
		String reuse;
		List list;
		List a0;
		if (fieldOrder == null) {
			this.sendTime = in.readLong();
			this.startTime = in.readLong();
			this.staleTime = in.readLong();
			this.lat = in.readDouble();
			this.lon = in.readDouble();
			this.hae = in.readDouble();
			this.ce = in.readDouble();
			this.le = in.readDouble();
			this.uid = in.readString();
			this.type = in.readString();
			this.coordSource = in.readString();
			this.other = in.readString();
			this.battery = in.readInt();
			this.ploc = in.readString();
			this.palt = in.readString();
			this.screenName = in.readString();
			this.groupName = in.readString();
			this.groupRole = in.readString();
			this.phone = in.readString();
			this.speed = in.readDouble();
			this.course = in.readDouble();
			// Any branch other than 1 is read as null, matching customEncode's 0 for null and 1
			// for a blob.
			count = in.readIndex();
			if (count != 1) {
				in.readNull();
				this.binary = null;
			} else {
				// Reuses the current blob object if there is one; its own customDecode then
				// overwrites its fields.
				if (this.binary == null) {
					this.binary = new BinaryBlob();
				}

				this.binary.customDecode(in);
			}

			// Avro arrays arrive in blocks: readArrayStart returns the first block's count and
			// arrayNext each following one, with 0 ending the array. Example: blocks of 3 and 2
			// run the inner loop three times, then twice, then arrayNext returns 0 and the list
			// holds 5 strings.
			count = in.readArrayStart();
			a0 = (List) this.ptpUids;
			// A null list is replaced by a GenericData.Array sized to the first block. An existing
			// list is cleared and refilled in place, so anyone holding it sees the new contents.
			if (a0 == null) {
				a0 = new GenericData.Array((int) count, SCHEMA$.getField("ptpUids").schema());
				this.ptpUids = (List<String>) a0;
			} else {
				((List) a0).clear();
			}

			ga0 = a0 instanceof GenericData.Array ? (GenericData.Array) a0 : null;

			while (0L < count) {
				for (; count != 0L; --count) {
					reuse = null;
					if (ga0 != null) {
						reuse = (String) ga0.peek();
					}

					e0 = in.readString();
					((List) a0).add(e0);
				}

				count = in.arrayNext();
			}

			// The second list uses the same block loop; the decrement sits in the loop body
			// instead of a for header, with the same effect.
			count = in.readArrayStart();
			a0 = (List) this.ptpCallsigns;
			if (a0 == null) {
				a0 = new GenericData.Array((int) count, SCHEMA$.getField("ptpCallsigns").schema());
				this.ptpCallsigns = (List<String>) a0;
			} else {
				((List) a0).clear();
			}

			ga0 = a0 instanceof GenericData.Array ? (GenericData.Array) a0 : null;

			while (0L < count) {
				while (count != 0L) {
					reuse = null;
					if (ga0 != null) {
						reuse = (String) ga0.peek();
					}

					e0 = in.readString();
					((List) a0).add(e0);
					--count;
				}

				count = in.arrayNext();
			}

		} else {
			// The loop takes 24 entries from the resolved order, one per reader field, and pos()
			// maps each back to this record's schema position.
			for (int i = 0; i < 24; ++i) {
				switch (fieldOrder[i].pos()) {
				case 0:
					this.sendTime = in.readLong();
					break;
				case 1:
					this.startTime = in.readLong();
					break;
				case 2:
					this.staleTime = in.readLong();
					break;
				case 3:
					this.lat = in.readDouble();
					break;
				case 4:
					this.lon = in.readDouble();
					break;
				case 5:
					this.hae = in.readDouble();
					break;
				case 6:
					this.ce = in.readDouble();
					break;
				case 7:
					this.le = in.readDouble();
					break;
				case 8:
					this.uid = in.readString();
					break;
				case 9:
					this.type = in.readString();
					break;
				case 10:
					this.coordSource = in.readString();
					break;
				case 11:
					this.other = in.readString();
					break;
				case 12:
					this.battery = in.readInt();
					break;
				case 13:
					this.ploc = in.readString();
					break;
				case 14:
					this.palt = in.readString();
					break;
				case 15:
					this.screenName = in.readString();
					break;
				case 16:
					this.groupName = in.readString();
					break;
				case 17:
					this.groupRole = in.readString();
					break;
				case 18:
					this.phone = in.readString();
					break;
				case 19:
					this.speed = in.readDouble();
					break;
				case 20:
					this.course = in.readDouble();
					break;
				case 21:
					count = in.readIndex();
					if (count != 1L) {
						in.readNull();
						this.binary = null;
					} else {
						if (this.binary == null) {
							this.binary = new BinaryBlob();
						}

						this.binary.customDecode(in);
					}
					break;
				case 22:
					size0 = in.readArrayStart();
					list = (List) this.ptpUids;
					if (list == null) {
						list = new GenericData.Array((int) size0, SCHEMA$.getField("ptpUids").schema());
						this.ptpUids = (List<String>) list;
					} else {
						((List) list).clear();
					}

					ga0 = list instanceof GenericData.Array ? (GenericData.Array) list : null;

					while (0L < size0) {
						for (; size0 != 0L; --size0) {
							reuse = null;
							if (ga0 != null) {
								reuse = (String) ga0.peek();
							}

							e0 = in.readString();
							((List) list).add(e0);
						}

						size0 = in.arrayNext();
					}
					break;
				case 23:
					size0 = in.readArrayStart();
					list = (List) this.ptpCallsigns;
					if (list == null) {
						list = new GenericData.Array((int) size0, SCHEMA$.getField("ptpCallsigns").schema());
						this.ptpCallsigns = (List<String>) list;
					} else {
						((List) list).clear();
					}

					ga0 = list instanceof GenericData.Array ? (GenericData.Array) list : null;

					while (0L < size0) {
						while (size0 != 0L) {
							reuse = null;
							if (ga0 != null) {
								reuse = (String) ga0.peek();
							}

							e0 = in.readString();
							((List) list).add(e0);
							--size0;
						}

						size0 = in.arrayNext();
					}
					break;
				// A position outside 0 to 23 means the decoder's field list does not fit this
				// schema, so decoding stops with an IOException.
				default:
					throw new IOException("Corrupt ResolvingDecoder.");
				}
			}

		}
	}
}
