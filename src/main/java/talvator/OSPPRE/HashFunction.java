package talvator.OSPPRE;

/**
 * Hashes byte ranges to hash codes of a fixed number of bits.
 */
public interface HashFunction {

    /**
     * Hashes len bytes of input starting at off.
     */
    HashCode hash(byte[] input, int off, int len);

    /**
     * The number of bits of each hash code.
     */
    int getBitLength();
}
