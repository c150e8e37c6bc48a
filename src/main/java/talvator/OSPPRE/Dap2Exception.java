package talvator.OSPPRE;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * An error object holding a code, a message, the name of the program that
 * generated it and an error category. It can be written in the
 * "Error { ... };" form and parsed back from it.
 */
public class Dap2Exception extends Exception {
    // The error number.
    private int code;
    // The error message.
    private String message;
    // The name of the program which generated the error.
    private String program;
    // A category used to group errors; set by the user of this class.
    private int errorCategory;
    public static final int TYPE_UNKNOWN= -1;

    public static final int TYPE_NONE  = 0;

    public static final int TYPE_ONE   = 1;

    public static final int TYPE_TWO   = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR  = 4;

    public static final int TYPE_FIVE   = 5;

    public static final int STATUS_UNKNOWN = -1;

    public static final int STATUS_NONE  = 0;

    public static final int STATUS_ONE   = 1;

    public static final int STATUS_TWO   = 2;

    /**
     * Creates an empty error object. Use the setters to record the error
     * information in this object.
     */
    public Dap2Exception() {
        // Fixed text for the superclass; getMessage is overridden, so callers see the message
        // field instead of this.
        super("DAP2Exception");
    }

    /**
     * Null gives an empty string. A value that already starts with a double quote is returned
     * unchanged rather than quoted twice, e.g. "abc stays "abc.
     */
    private String quote(String value) {
        if (value == null)
            return "";
        else if (!value.isEmpty() && value.charAt(0) == '"')
            return value;
        else
            return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Parse the serialized form that this object generates
     *
     * @param is the stream to read from
     * @return true if the parser reported a result of 3, false otherwise
     *         (also when parsing failed; the failure is recorded as the
     *         cause).
     */
    public final boolean parseFrom(InputStream is) {
        ErrorParser parser = new DefaultErrorParser(new ParserContext());

        try {
            // Only a parser result of 3 counts as a complete parse; any other result returns
            // false.
            if (parser.parse(DapInput.from(is), this) != 3) {
                return false;
            }
        }
        catch (DapParseException e) {
            // initCause works once per throwable, and not at all after the cause was set by
            // super(e); in those cases it throws IllegalStateException.
            if (getCause() == null)
                initCause(e);
            return false;}
        catch (IOException e) {
            if (getCause() == null)
                initCause(e);
            return false;}

        return true;
    }

    /**
     * Serialize this object using the Error object braces/syntax.
     *
     * @param os the stream to write to
     */
    public final void writeTo(OutputStream os) {
        // Always UTF-8, whatever the platform default. The writer is flushed but not closed, so
        // the caller still owns os.
        PrintWriter pw = new PrintWriter(new BufferedWriter(
                new OutputStreamWriter(os, StandardCharsets.UTF_8)));
        writeBody(pw);
        pw.flush();
    }

    /**
     * The code line is always written; the message and program lines only when set. Example: code
     * 5, message hi gives Error {, code = 5;, message = "hi";, };.
     */
    public void writeBody(PrintWriter pw) {
        pw.println("Error {");
        pw.println("    code = " + code + ";");
        if (message != null)
            pw.println("    message = " + quote(message) + ";");
        if (program != null)
            pw.println("    program = " + quote(program) + ";");
        pw.println("};");
    }

    /**
     * Creates an error object with the given message and code 0.
     *
     * @param message the error message
     */
    public Dap2Exception(String message) {
        this();
        this.code = TYPE_NONE;
        this.message = message;
    }

    public Dap2Exception(int code, String message) {
        this();
        this.code = code;
        this.message = message;
    }

    public Dap2Exception(Exception e) {
        super(e);
        this.code = TYPE_NONE;
        // toString gives the exception's class name, followed by its message when it has one.
        this.message = e.toString();
    }

    public Dap2Exception(int code, Exception e) {
        this(e);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public final String getErrorMessage() {
        return message;
    }

    public final String getProgram() {
        return program;
    }

    public final int getErrorCategory() {
        return errorCategory;
    }

    /**
     * Returns the message field, which may be null, not the text passed to the superclass.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setProgram(String program) {
        this.program = program;
    }

    public final void setErrorCategory(int category) {
        this.errorCategory = category;
    }
}
