package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the tokens of one line of text into a shape.
 */
public interface LineParser {

    ShapeNode parse(List<String> tokens) throws RecordParseException;

    /**
     * Splits a line into tokens: each of "(", ")" and "," alone, and the runs of other
     * characters between them and whitespace.
     */
    static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c) || c == '(' || c == ')' || c == ',') {
                if (word.length() > 0) {
                    tokens.add(word.toString());
                    word.setLength(0);
                }
                if (!Character.isWhitespace(c)) {
                    tokens.add(String.valueOf(c));
                }
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            tokens.add(word.toString());
        }
        return tokens;
    }
}
