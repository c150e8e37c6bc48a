package talvator.OSPPRE;

/**
 * A span denotes an interval.
 *
 * @param <A> the auxiliary type.
 * @param <S> the value type.
 * @param <C> the interval type.
 */
public class Span<A, S, C extends Comparable<C>> extends Node<A, S, Span<A, S, C>>
    implements Interval<A, S, C, Span<A, S, C>> {

  // The start of the interval.
  protected C low;

  // The upper bound of the interval.
  protected C high;

  // The sort key.
  protected Interval.SortKey<C> sortKey;

  // True if this span is valid or false otherwise.
  protected boolean valid;

  /**
   * Constructor.
   *
   * @param labeledValue the label and value source.
   * @param parent the parent node.
   * @param low the low.
   * @param high the high.
   * @param sortKey the sortKey.
   */

  public Span (LabeledValue<A, S> labeledValue, Span<A, S, C> parent, C low, C high, Interval.SortKey<C> sortKey) {
    // The label and value come from labeledValue, which must be non-null; valid stays false until
    // setValid is called.
    super (parent, labeledValue.getLabel(), labeledValue.getValue());
    this.low = low;
    this.high = high;
    this.sortKey = sortKey;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public C getLow() {
    return low;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public C getHigh() {
    return high;
  }

  @Override
  public void setValue (S value) {
    this.value = value;
  }

  @Override
  public void setValid (boolean b) {
    this.valid = b;
  }

  @Override
  public C getLowerBound () {
    return low;
  }

  @Override
  public void setLabel (A auxiliary) {
    label = auxiliary;
  }

  @Override
  public void setHigh(C high) {
    this.high = high;
  }

  @Override
  public C getUpperBound () {
    return high;
  }

  @Override
  public void setLow(C low) {
    this.low = low;
  }

  /**
   * Return true if and only if this span is valid.
   *
   * @return true if valid, false otherwise.
   */
  @Override
  public boolean isValid () {
    return valid;
  }

  @Override
  public void setSortKey (Interval.SortKey<C> sortKey) {
    this.sortKey = sortKey;
  }

  @Override
  public boolean isNonEmpty() {
    // Strictly greater, so a span with low equal to high counts as empty, and so does one with
    // high below low.
    return high.compareTo(low) > 0;
  }

  @Override
  public int compareTo(Span<A, S, C> o) {
    // Ordering uses only the sort keys, never low or high, so spans with equal keys compare as 0
    // whatever their bounds.
    return sortKey.compareTo(o.sortKey);
  }

  @Override
  public Span<A, S, C> getParent() {
    return parent;
  }

  @Override
  public void setParent(Span<A, S, C> parent) {
    this.parent = parent;
  }

  @Override
  public C getSortKey() {
    // Returns the key's value, not the SortKey object passed to the constructor or setter.
    return sortKey.getValue();
  }
}
