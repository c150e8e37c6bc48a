package talvator.OSPPRE;

import java.net.URI;
import java.util.List;
import java.util.Map;

import ucar.nc2.units.DateRange;

/**
 * A dataset of a catalog: its time coverage and the services through which it can be reached.
 */
@ImmutableType
public class CatalogDataset extends DatasetNode {
    /** Attribute holding the DateRange the dataset covers. */
    public static final String TIME_COVERAGE = "TimeCoverage";
    /** Attribute holding the List of Access entries. */
    public static final String ACCESS = "Access";

    protected CatalogDataset(DatasetNode parent, String name, Map<String, Object> attrs, List<DatasetBuilder> datasets) {
        super(parent, name, attrs, datasets);
    }

    public DateRange getTimeCoverage() {
        return (DateRange) getAttribute(TIME_COVERAGE);
    }

    /** How the dataset is reached through the service type, or null if it is not offered. */
    public Access getAccess(ServiceType type) {
        for (Object access : getValues(ACCESS)) {
            if (((Access) access).getServiceType() == type) {
                return (Access) access;
            }
        }
        return null;
    }

    /** One way to reach a dataset: a service and the URI there. */
    public static class Access {
        private final ServiceType serviceType;
        private final URI uri;

        public Access(ServiceType serviceType, URI uri) {
            this.serviceType = serviceType;
            this.uri = uri;
        }

        public ServiceType getServiceType() {
            return serviceType;
        }

        public URI getUri() {
            return uri;
        }
    }
}
