/* Stands in for WorldWind's WCS 1.0.0 GetCapabilities document (later WorldWind Java releases, not
 * on Maven Central): retrieve names the request, parse fetches it (with basic authentication when
 * a user is given) and reads the XML. */
package gov.nasa.worldwind.ogc.wcs.wcs100;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public class WCS100Capabilities {

    protected final URI uri;
    protected final String user;
    protected final String password;

    protected WCS100Capabilities(URI uri, String user, String password) {
        this.uri = uri;
        this.user = user;
        this.password = password;
    }

    public static WCS100Capabilities retrieve(URI uri) {
        return new WCS100Capabilities(uri, null, null);
    }

    public static WCS100Capabilities retrieve(URI uri, String user, String password) {
        return new WCS100Capabilities(uri, user, password);
    }

    public Object parse() throws Exception {
        fetch(uri, user, password);
        return this;
    }

    /** The service address: the request URI less its query. */
    public String getServiceAddress() {
        String s = uri.toString();
        return s.contains("?") ? s.substring(0, s.indexOf('?')) : s;
    }

    static Document fetch(URI uri, String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        if (user != null) {
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        }
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        }
    }
}
