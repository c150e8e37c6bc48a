/*
 * Joins KeyValueCollection and KeyValueView and narrows view() to return a KeyValueView.
 */
package talvator.OSPPRE;

@RuntimeTypeAnnotation
@EmulatedAnnotation
interface KeyValueIndex<K, V> extends KeyValueCollection<K, V>, KeyValueView<K, V> {
  @Override
  public KeyValueView<K, V> view();
}
