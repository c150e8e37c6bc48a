package talvator.OSPPRE;

import java.io.IOException;

/**
 * Where JSON text is read from, token by token.
 */
public interface JsonInput {

    /**
     * Consumes the next value whole, with any nested arrays and objects.
     */
    void skipValue() throws IOException;
}
