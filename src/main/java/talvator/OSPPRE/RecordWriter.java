/*
 * Serializer for Record values with one shared INSTANCE and a protected constructor. keyOf and
 * writeTo cast their argument to Record, so other types throw ClassCastException, and writeTo
 * appends the record to the writer without using opts.
 */
package talvator.OSPPRE;

class RecordWriter extends ValueSerializer implements Serializer2 {

    static final RecordWriter INSTANCE = new RecordWriter();

    @Override public SerializationKey keyOf(Object value) { return ((Record) value).getKey(); }

    protected RecordWriter() { }

    @Override public void writeTo(OutputWriter out, Object value, WriteOptions opts) {
        out.append((Record) value);
    }

    @Override public Class<?> getValueClass() { return Record.class; }
}
