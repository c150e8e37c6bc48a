package talvator.OSPPRE;

/**
 * Base of the hash functions.
 */
abstract class AbstractHashFunction implements HashFunction {
}
