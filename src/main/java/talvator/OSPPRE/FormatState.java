package talvator.OSPPRE;

/**
 * Base of the settings XML output is formatted with.
 */
public abstract class FormatState {

    protected FormatState() {
    }
}
