/* Stands in for WorldWind's WCS 1.0.0 DescribeCoverage document (later WorldWind Java releases,
 * not on Maven Central): the description of one coverage, fetched by parse. */
package gov.nasa.worldwind.ogc.wcs.wcs100;

import java.net.URI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class WCS100DescribeCoverage {

    protected final URI uri;
    protected final String coverage;
    protected final String user;
    protected final String password;
    protected Document document;

    protected WCS100DescribeCoverage(URI uri, String coverage, String user, String password) {
        this.uri = URI.create(uri + (uri.getQuery() == null ? "?" : "&") + "service=WCS&version=1.0.0&coverage=" + coverage);
        this.coverage = coverage;
        this.user = user;
        this.password = password;
    }

    public static WCS100DescribeCoverage retrieve(URI uri, String coverage) {
        return new WCS100DescribeCoverage(uri, coverage, null, null);
    }

    public static WCS100DescribeCoverage retrieve(URI uri, String coverage, String user, String password) {
        return new WCS100DescribeCoverage(uri, coverage, user, password);
    }

    public Object parse() throws Exception {
        document = WCS100Capabilities.fetch(uri, user, password);
        return this;
    }

    public String getCoverage() {
        return coverage;
    }

    /** The lonLatEnvelope of the coverage as {west, south, east, north}, or null. */
    public double[] getLonLatEnvelope() {
        NodeList pos = document == null ? null : document.getElementsByTagNameNS("*", "pos");
        if (pos == null || pos.getLength() < 2) {
            return null;
        }
        String[] sw = pos.item(0).getTextContent().trim().split("\\s+");
        String[] ne = pos.item(1).getTextContent().trim().split("\\s+");
        return new double[] {Double.parseDouble(sw[0]), Double.parseDouble(sw[1]), Double.parseDouble(ne[0]), Double.parseDouble(ne[1])};
    }
}
