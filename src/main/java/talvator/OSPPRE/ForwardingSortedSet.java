/*
 * Abstract SortedSet that forwards each sorted-set query to the SortedSet returned by delegate(),
 * which subclasses must supply. The standard* helpers instead build subSet, contains and remove
 * only from tailSet, headSet, first and a tail view's iterator.
 */
package talvator.OSPPRE;

import atak.core.NonNull2;
import atak.core.Nullable2;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

@RuntimeTypeAnnotation
@EmulatedAnnotation
public abstract class ForwardingSortedSet<E extends Object> extends ForwardingCollection<E> implements SortedSet<E> {
  @Override
  protected abstract SortedSet<E> delegate();

  protected ForwardingSortedSet() {
  }

  @Nullable2
  @Override
  public Comparator<? super E> comparator() {
    return this.delegate().comparator();
  }

  @Override
  @NonNull2
  public E first() {
    return this.delegate().first();
  }

  @Override
  public SortedSet<E> headSet(@NonNull2 E toElement) {
    return this.delegate().headSet(toElement);
  }

  @Override
  @NonNull2
  public E last() {
    return this.delegate().last();
  }

  /**
   * Gives the half-open range [from, to): taking the tail first keeps fromElement, and the head of
   * that tail then drops toElement.
   */
  protected SortedSet<E> standardSubSet(@NonNull2 E fromElement, @NonNull2 E toElement) {
    return this.tailSet(fromElement).headSet(toElement);
  }

  @Override
  public SortedSet<E> subSet(@NonNull2 E fromElement, @NonNull2 E toElement) {
    return this.delegate().subSet(fromElement, toElement);
  }

  @Override
  public SortedSet<E> tailSet(@NonNull2 E fromElement) {
    return this.delegate().tailSet(fromElement);
  }

  /**
   * Looks up the smallest element at or above object and reports presence only if it compares
   * equal. An empty tail, a null argument or an incomparable argument all end in a caught
   * exception and return false.
   */
  @Override
  protected boolean standardContains(@Nullable2 Object object) {
    try {
      E ceiling = tailSet((E) object).first();
      return Comparisons.compare(comparator(), ceiling, object) == 0;
    } catch (ClassCastException e) {
      return false;
    } catch (NoSuchElementException e) {
      return false;
    } catch (NullPointerException e) {
      return false;
    }
  }

  @Override
  protected boolean standardRemove(@Nullable2 Object object) {
    // The iterator belongs to the tail view, so its remove() takes the element out of the backing
    // set. hasNext() covers the empty tail, which is why NoSuchElementException is not caught
    // here.
    try {
      Iterator<E> iterator = tailSet((E) object).iterator();
      if (iterator.hasNext()) {
        E ceiling = iterator.next();
        if (Comparisons.compare(comparator(), ceiling, object) == 0) {
          iterator.remove();
          return true;
        }
      }
    } catch (ClassCastException e) {
    } catch (NullPointerException e) {
    }
    return false;
  }
}
