package talvator.OSPPRE;

import java.util.List;
import java.util.Map;

/**
 * A catalog of datasets: the root of its dataset tree.
 */
@ImmutableType
public class CatalogDocument extends DatasetNode {
    public CatalogDocument(String name, Map<String, Object> attrs, List<DatasetBuilder> datasets) {
        super(null, name, attrs, datasets);
    }
}
