package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class models a generic data set container.
 */
@ImmutableType
public class DatasetNode {
    protected final DatasetNode parent;
    protected final String name;
    /**
     * A read-only view of the map given to the constructor; later changes to that map still show
     * through it.
     */
    protected final Map<String, Object> attributes;

    /**
     * Each nested builder receives this node as its parent before the Datasets entry is stored.
     */
    protected DatasetNode(DatasetNode parent, String name, Map<String, Object> attrs, List<DatasetBuilder> datasets) {
        this.parent = parent;
        this.name = name;
        attributes = Collections.unmodifiableMap(attrs);
        if (datasets != null && !datasets.isEmpty()) {
            List nestedDatasets = new ArrayList<>(datasets.size());
            for (DatasetBuilder dataset : datasets) {
                nestedDatasets.add(dataset.build(this));
            }
            // Written to the backing map, so it shows through the unmodifiable view.
            attrs.put("Datasets", Collections.unmodifiableList(nestedDatasets));
        }
    }

    /**
     * Gets the list of values for an attribute.
     * 
     * @param key
     *            table key for the list of values.
     * @return list of values. If no values have been registered with
     *         that key, then get() returns an empty list.
     * 
     */
    public List getValues(String key) {
        // A List value is returned as is; any other value is wrapped in a new one-element list. An
        // absent key gives a new empty list.
        Object masterVal = attributes.get(key);
        if (masterVal != null) {
            if (masterVal instanceof List) {
                return (List)masterVal;
            } else {
                List retVal = new ArrayList(1);
                retVal.add(masterVal);
                return retVal;
            }
        }
        return new ArrayList(0);
    }

    /**
     * Return a nested DatasetNode object
     * 
     * @param datasetName
     *            The name of the <code>DatasetNode</code> to be found.
     * @return The named nested <code>DatasetNode</code>, or null if it does not
     *         exist.
     */
    public CatalogDataset findDataset(String datasetName) {
        // Depth-first: a match anywhere under an earlier child is returned before a later sibling
        // is checked.
        for (CatalogDataset dataset : listDatasets()) {
            if (dataset.getName().equals(datasetName)) {
                return dataset;
            } else {
                CatalogDataset nested = dataset.findDataset(datasetName);
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }

    /**
     * Return all of the datasets nested within this container.
     * 
     * @return The nested datasets as a <code>List</code>.
     */
    public List<CatalogDataset> getDatasets() {
        // Assumes the Datasets entry holds CatalogDataset elements, as stored by the constructor. If
        // there is no entry, a new empty list is returned, never null.
        List<CatalogDataset> datasets = (List<CatalogDataset>)attributes.get("Datasets");
        return datasets == null ? new ArrayList<CatalogDataset>(0) : datasets;
    }

    /**
     * Returns the enclosing catalog root for this DatasetNode.
     * 
     * @return the enclosing catalog root for this DatasetNode.
     */
    public CatalogDocument getEnclosingRoot() {
        // Walks up through the parents to the nearest CatalogDocument. Returns null if none is
        // found, and never returns this node itself.
        if (parent == null) {
            return null;
        } else if (parent instanceof CatalogDocument) {
            return (CatalogDocument)parent;
        }
        return parent.getEnclosingRoot();
    }

    /**
     * Returns the enclosing Dataset for this DatasetNode, if applicable.
     * 
     * @return the enclosing Dataset for this DatasetNode, if applicable.
     */
    public CatalogDataset getEnclosingDataset() {
        // Checks only the direct parent; there is no walk further up.
        if (parent == null) {
            return null;
        }
        return parent instanceof CatalogDataset ? (CatalogDataset)parent : null;
    }

    /**
     * Returns true if this DatasetNode has nested Datasets.
     * 
     * @return true if this DatasetNode has nested Datasets.
     */
    public boolean hasDatasets() {
        return !listDatasets().isEmpty();
    }

    /**
     * Gets an attribute or the defined attribute tags.
     * 
     * @param tag
     *            attribute name.
     * @return Attribute requested.
     */
    public Object getAttribute(String tag) {
        return attributes.get(tag);
    }

    /**
     * Returns the list of the datasets defined for this catalog.
     * 
     * @return the list of the datasets defined for this catalog.
     */
    public List<CatalogDataset> listDatasets() {
        return getDatasets();
    }

    /**
     * Returns the list of the datasets defined for this catalog.
     * 
     * @return the list of the datasets defined for this catalog.
     */
    public List<CatalogDataset> getChildren() {
        return listDatasets();
    }

    /**
     * Returns the key-value pairs for all the attributes of this DatasetNode.
     * 
     * @return the key-value pairs for all the attributes of this DatasetNode.
     */
    public Iterable<Map.Entry<String, Object>> getAttributeEntries() {
        return attributes.entrySet();
    }

    /**
     * Getter for the name of this DatasetNode.
     * 
     * @return the name of this DatasetNode.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for the parent of this DatasetNode.
     * 
     * @return the parent of this DatasetNode.
     */
    public DatasetNode getParent() {
        return parent;
    }
}
