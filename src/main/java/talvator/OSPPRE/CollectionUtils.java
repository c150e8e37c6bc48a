/*
 * Raw-typed helpers that loop over a collection and apply a Transformer to each element, either
 * for its side effects, to filter, or to map; addAll copies an iterable into a collection.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
  public interface Transformer {
    Object apply(Object i);
  }

  /**
   * The closure's return values are discarded.
   */
  public static void forEachElement(Collection c, Transformer closure) {
    for(Object o : c) {
      closure.apply(o);
    }
  }

  public static List filterElements(Collection c, Transformer closure) {
    List result = new ArrayList();
    Object b;
    for(Object o : c) {
      b = closure.apply(o);
      // Keeps an element only when the closure returns exactly Boolean.TRUE; null or any other
      // value drops it.
      if(Boolean.TRUE.equals(b)) {
        result.add(o);
      }
    }
    return result;
  }

  /**
   * Returns one result per element in iteration order, nulls included.
   */
  public static List mapElements(Collection c, Transformer closure) {
    List result = new ArrayList();
    for(Object o : c) {
      result.add(closure.apply(o));
    }
    return result;
  }

  /**
   * Adds every element of the iterable to the collection; true if the collection changed.
   */
  public static <T> boolean addAll(Collection<T> addTo, Iterable<? extends T> elements) {
    boolean changed = false;
    for (T element : elements) {
      // The non-short-circuit |= makes every element get added even after changed is already true.
      changed |= addTo.add(element);
    }
    return changed;
  }
}
