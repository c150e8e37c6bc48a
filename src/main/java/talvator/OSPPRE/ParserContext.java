package talvator.OSPPRE;

/**
 * The settings a DAP parser runs with; the defaults when built without arguments.
 */
public class ParserContext {

    public ParserContext() {
    }
}
