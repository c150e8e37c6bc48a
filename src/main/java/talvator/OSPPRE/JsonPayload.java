package talvator.OSPPRE;

/**
 * One JSON file of a lost person instance package: its name in the package, its text, its MIME
 * type and the tag (instance id) it belongs to.
 */
public class JsonPayload {
    private final String name;
    private final String content;
    private final String mimeType;
    private final String tag;

    public JsonPayload(String name, String content, String mimeType, String tag) {
        this.name = name;
        this.content = content;
        this.mimeType = mimeType;
        this.tag = tag;
    }

    public String getContent() { return content; }
}
