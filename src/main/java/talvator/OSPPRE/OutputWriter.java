package talvator.OSPPRE;

/**
 * Where records are written.
 */
public interface OutputWriter {

    void append(Record record);
}
