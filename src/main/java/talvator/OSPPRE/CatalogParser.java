/*
 * Reads catalog XML at a URI through netCDF-Java's default factory, checks it, and turns its
 * dataset tree into DatasetBuilder lists carrying time coverage and access attributes. A failed
 * parse returns null and stores the reason in errorMessage, so getErrorMessage is read after
 * parse.
 */
package talvator.OSPPRE;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import thredds.catalog.InvAccess;
import thredds.catalog.InvCatalogFactory;
import thredds.catalog.InvCatalogImpl;
import thredds.catalog.InvDataset;

/**
 * Reads a THREDDS catalog (XML) into a CatalogDocument, through netCDF-Java's catalog reader.
 */
public class CatalogParser {
    private String errorMessage;

    /** The catalog at the URI, or null with the reason in getErrorMessage. */
    public CatalogDocument parse(URI uri) {
        InvCatalogImpl catalog = InvCatalogFactory.getDefaultFactory(false).readXML(uri);
        StringBuilder messages = new StringBuilder();
        // A failed check or a fatal error ends the parse, and the messages collected by check
        // become the error message.
        if (!catalog.check(messages, false) || catalog.hasFatalError()) {
            errorMessage = messages.toString();
            return null;
        }
        return new CatalogDocument(catalog.getName(), new HashMap<String, Object>(), builders(catalog.getDatasets()));
    }

    private static List<DatasetBuilder> builders(List<InvDataset> datasets) {
        List<DatasetBuilder> builders = new ArrayList<>();
        for (InvDataset dataset : datasets) {
            Map<String, Object> attrs = new HashMap<>();
            // Datasets with no time coverage get no TIME_COVERAGE attribute, so getTimeCoverage
            // returns null for them.
            if (dataset.getTimeCoverage() != null) {
                attrs.put(CatalogDataset.TIME_COVERAGE, dataset.getTimeCoverage());
            }
            List<CatalogDataset.Access> access = new ArrayList<>();
            // Local service types are looked up by name in the library's types, and unoffered ones
            // are skipped, so ACCESS is always set, though possibly empty.
            for (ServiceType type : ServiceType.values()) {
                InvAccess a = dataset.getAccess(thredds.catalog.ServiceType.getType(type.name()));
                if (a != null) {
                    access.add(new CatalogDataset.Access(type, a.getStandardUri()));
                }
            }
            attrs.put(CatalogDataset.ACCESS, access);
            // Recursion builds the whole tree below the catalog.
            builders.add(new DatasetBuilder(dataset.getName(), attrs, builders(dataset.getDatasets())));
        }
        return builders;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
