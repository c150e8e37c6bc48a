package talvator.OSPPRE;

/**
 * An immutable hash code.
 */
public final class HashCode {

    private final long value;

    private HashCode(long value) {
        this.value = value;
    }

    /**
     * A 64-bit hash code holding the value.
     */
    public static HashCode fromLong(long value) {
        return new HashCode(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HashCode && ((HashCode) other).value == value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    /**
     * The bytes of the code, least significant first, in hexadecimal.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 8; i++) {
            sb.append(String.format("%02x", (value >>> (8 * i)) & 0xff));
        }
        return sb.toString();
    }
}
