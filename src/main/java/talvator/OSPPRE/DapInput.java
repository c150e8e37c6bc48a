package talvator.OSPPRE;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The text of a DAP response read as tokens: words (letters, digits, '_', '-', '.', '+'), quoted
 * strings (with backslash escapes) and the single characters '{', '}', ';' and '='.
 */
public final class DapInput {

    private final PushbackReader reader;

    private DapInput(Reader reader) {
        this.reader = new PushbackReader(reader);
    }

    /**
     * Reads the stream as UTF-8 text.
     */
    public static DapInput from(InputStream in) {
        return new DapInput(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * The next token, with quoted strings returned unquoted and unescaped, or null at the end.
     */
    public String next() throws IOException, DapParseException {
        int c = reader.read();
        while (c != -1 && Character.isWhitespace(c)) {
            c = reader.read();
        }
        if (c == -1) {
            return null;
        }
        if (c == '{' || c == '}' || c == ';' || c == '=') {
            return String.valueOf((char) c);
        }
        StringBuilder token = new StringBuilder();
        if (c == '"') {
            for (c = reader.read(); c != '"'; c = reader.read()) {
                if (c == -1) {
                    throw new DapParseException("Unterminated string: \"" + token);
                }
                if (c == '\\') {
                    c = reader.read();
                    if (c == -1) {
                        throw new DapParseException("Unterminated string: \"" + token);
                    }
                }
                token.append((char) c);
            }
            return token.toString();
        }
        while (c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) {
            token.append((char) c);
            c = reader.read();
        }
        if (token.length() == 0) {
            throw new DapParseException("Unexpected character '" + (char) c + "'");
        }
        if (c != -1) {
            reader.unread(c);
        }
        return token.toString();
    }
}
