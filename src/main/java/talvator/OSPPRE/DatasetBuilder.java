package talvator.OSPPRE;

import java.util.List;
import java.util.Map;

/**
 * What a catalog says of one dataset (name, attributes, nested datasets), built into a CatalogDataset
 * once its parent node exists.
 */
public class DatasetBuilder {
    private final String name;
    private final Map<String, Object> attributes;
    private final List<DatasetBuilder> datasets;

    public DatasetBuilder(String name, Map<String, Object> attributes, List<DatasetBuilder> datasets) {
        this.name = name;
        this.attributes = attributes;
        this.datasets = datasets;
    }

    public CatalogDataset build(DatasetNode parent) {
        return new CatalogDataset(parent, name, attributes, datasets);
    }
}
