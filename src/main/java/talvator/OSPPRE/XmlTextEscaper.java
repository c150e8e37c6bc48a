package talvator.OSPPRE;

/**
 * XML text helpers.
 */
public final class XmlTextEscaper {

    private XmlTextEscaper() {
    }

    /**
     * The text with &amp;, &lt;, &gt;, &quot; and &apos; written as entities.
     */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
