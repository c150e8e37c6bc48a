package talvator.OSPPRE;

/**
 * A name paired with a numeric code.
 */
public class CodedName {

    protected final int code;
    protected final String name;

    public CodedName(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
