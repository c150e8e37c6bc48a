/*
 * Converts a value of type N into a primitive double.
 */
package talvator.OSPPRE;

public interface DoubleExtractor<N> {
  double extract(N n);
}
