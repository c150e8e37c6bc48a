/*
 * Reads an Error block token by token from a DapInput and copies its code, message and program
 * into the target exception. The int it returns tells how far the input got: NOTHING when there is
 * no token at all, KEYWORD after the keyword alone, BODY when the input ends inside the braces,
 * and ACCEPTED once the closing brace is read.
 */
package talvator.OSPPRE;

import java.io.IOException;

/**
 * Parses the DAP2 error grammar: Error { code = N; message = "..."; program = "..."; }; where
 * each field is optional and unknown fields are skipped.
 */
public class DefaultErrorParser implements ErrorParser {

    private final ParserContext context;

    public DefaultErrorParser(ParserContext context) {
        this.context = context;
    }

    @Override
    public int parse(DapInput in, Dap2Exception target) throws DapParseException, IOException {
        String token = in.next();
        if (token == null) {
            return NOTHING;
        }
        if (!token.equalsIgnoreCase("Error")) {
            throw new DapParseException("Expected Error but found " + token);
        }
        token = in.next();
        if (token == null) {
            return KEYWORD;
        }
        expect("{", token);
        // Each pass consumes four tokens: name, "=", value and ";". If the input ends at "=" or
        // ";", expect receives null and throws rather than returning BODY.
        for (token = in.next(); token != null && !token.equals("}"); token = in.next()) {
            String name = token;
            expect("=", in.next());
            String value = in.next();
            if (value == null) {
                return BODY;
            }
            expect(";", in.next());
            if (name.equalsIgnoreCase("code")) {
                try {
                    target.setCode(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    throw new DapParseException("The code is not a number: " + value);
                }
            } else if (name.equalsIgnoreCase("message")) {
                target.setMessage(value);
            } else if (name.equalsIgnoreCase("program")) {
                target.setProgram(value);
            }
        }
        if (token == null) {
            return BODY;
        }
        // The ";" after the closing brace may be missing at the end of the input, but any other
        // token there throws.
        token = in.next();
        if (token != null) {
            expect(";", token);
        }
        return ACCEPTED;
    }

    private static void expect(String expected, String found) throws DapParseException {
        if (!expected.equals(found)) {
            throw new DapParseException("Expected " + expected + " but found " + found);
        }
    }
}
