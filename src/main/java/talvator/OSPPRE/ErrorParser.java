package talvator.OSPPRE;

import java.io.IOException;

/**
 * Reads a DAP2 error response into an exception.
 */
public interface ErrorParser {

    /** Nothing of an Error object was read. */
    int NOTHING = 0;
    /** The input stopped after the word Error. */
    int KEYWORD = 1;
    /** The input stopped inside the braces. */
    int BODY = 2;
    /** A whole Error object was read. */
    int ACCEPTED = 3;

    /**
     * Reads the response and sets the code, message and program it gives on the target. Returns
     * how far it got, ACCEPTED (3) when the whole object was read.
     */
    int parse(DapInput in, Dap2Exception target) throws DapParseException, IOException;
}
