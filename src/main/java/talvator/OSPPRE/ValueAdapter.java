package talvator.OSPPRE;

import java.io.IOException;

/**
 * Reads and writes the JSON of one type.
 */
public abstract class ValueAdapter<T> {

    /**
     * Reads the next value from the input.
     */
    public abstract T read(JsonInput in) throws IOException;

    /**
     * Writes the value to the output.
     */
    public abstract void write(JsonOutput out, T value) throws IOException;
}
