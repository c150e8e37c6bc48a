/*
 * Turns graph entries from the store's index into point nodes. Entries are skipped if they are
 * excluded, hidden, of the wrong kind for the level, or at a coordinate the store already
 * contains; the resolver builds a node for each of the rest.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NodeCollector {
    private List nodes;
    private GeometryBlend store;
    private PointPrinter resolver;

    public NodeCollector(GeometryBlend store, PointPrinter resolver, CollectorContext context) {
        nodes = new ArrayList();
        this.store = store;
        this.resolver = resolver;
    }

    private void collectMatching(int level) {
        Collection<GraphEntry> entries;
        entries = store.getIndex().getEntries();
        for (GraphEntry entry : entries) {
            if ((entry.isExcluded()) || entry.isHidden()) { continue; }
            // Entries whose owner level is not 0 pass only when level is 1.
            if ((entry.getOwner().getLevel() != 0) && (level != 1)) { continue; }
            if (GeometryBlend.isKind(entry.getKind(),level)) {
                addNode(entry);
            }
        }
    }

  private void addNode(GraphEntry entry) {
        Coordinate coordinate;
        coordinate = entry.getCoordinate();
        if (store.contains(coordinate)) { return; }
        PointNode node;
        node = resolver.createNode(coordinate);
        nodes.add(node);
    }


  /**
   * nodes is never cleared, so a second call appends to the same list the first call returned.
   */
  public List collectNodes(int i) {
    collectMatching(i);
    return nodes;
  }

}
