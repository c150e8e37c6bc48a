package talvator.OSPPRE;

import java.math.BigInteger;

@Generated
@Internal2
final class DoubleBits {
  static final long SIGNIFICAND_MASK = 4503599627370495L;
  static final long EXPONENT_MASK = 9218868437227405312L;
  static final long SIGN_MASK = -9223372036854775808L;
  static final int SIGNIFICAND_BITS = 52;
  static final int EXPONENT_BIAS = 1023;
  static final long IMPLICIT_BIT = 4503599627370496L;
  @Pinned
  static final long ONE_BITS = 4607182418800017408L;

  static double bigToDouble(BigInteger x) {
    BigInteger absX = x.abs();
    int b = absX.bitLength() - 1;
    if (b < 63) {
      return x.longValue();
    } else if (b > 1023) {
      return (double)x.signum() * Double.POSITIVE_INFINITY;
    } else {
      int shift = b - 52 - 1;
      long twiceSignifFloor = absX.shiftRight(shift).longValue();
      long signifFloor = twiceSignifFloor >> 1 & 4503599627370495L;
      // round half to even
      boolean increment = (twiceSignifFloor & 1L) != 0L && ((signifFloor & 1L) != 0L || absX.getLowestSetBit() < shift);
      long signifRounded = increment ? signifFloor + 1L : signifFloor;
      long bits = (long)(b + 1023) << 52;
      bits += signifRounded;
      bits |= (long)x.signum() & Long.MIN_VALUE;
      return Double.longBitsToDouble(bits);
    }
  }

  static double clampToNonNegative(double value) {
    Preconditions.checkArgument(!Double.isNaN(value));
    return Math.max(value, (double)0.0F);
  }

  static long getSignificand(double d) {
    Preconditions.checkArgument(isFinite(d), "not a normal value");
    int exponent = Math.getExponent(d);
    long bits = Double.doubleToRawLongBits(d);
    bits &= 4503599627370495L;
    return exponent == -1023 ? bits << 1 : bits | 4503599627370496L;
  }

  static double toUnitInterval(double x) {
    long bits = Double.doubleToRawLongBits(x);
    bits &= 4503599627370495L;
    bits |= 4607182418800017408L;
    return Double.longBitsToDouble(bits);
  }

  private DoubleBits() {
  }

  static boolean isFinite(double d) {
    return Math.getExponent(d) <= 1023;
  }

  static boolean isNormal(double d) {
    return Math.getExponent(d) >= -1022;
  }

  static double nextDown(double d) {
    return -Math.nextUp(-d);
  }
}
