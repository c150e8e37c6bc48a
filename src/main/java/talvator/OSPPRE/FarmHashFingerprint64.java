/*
 * Computes a 64-bit fingerprint of a byte range. hashBytes picks one of four routines by length:
 * up to 16, 17 to 32, 33 to 64, or more than 64 bytes. Each routine reads little-endian words
 * through LittleEndianBytes and combines them with rotations, the constants K0 to K2, shiftMix and
 * hashLen16. The longest routine also calls weakHashLen32WithSeeds, which writes two results into
 * a caller-supplied array. hash checks the bounds first and wraps the result in a HashCode;
 * INSTANCE is a shared instance.
 */
package talvator.OSPPRE;

/**
 * Implementation of the FarmHash Fingerprint64 algorithm.
 */
@Marker
final class FarmHashFingerprint64 extends AbstractHashFunction {
  @Pinned
  static long hashBytes(byte[] data, int start, int len) {
    // The branches split lengths at 16, 32 and 64, so each routine only sees the lengths its reads
    // stay inside; for example len 20 goes to hashLength17to32.
    if (len <= 32) {
      if (len <= 16) {
        return hashLength0to16(data, start, len);
      } else {
        return hashLength17to32(data, start, len);
      }
    } else if (len <= 64) {
      return hashLength33to64(data, start, len);
    }
    return hashLength65Plus(data, start, len);
  }

  private static long hashLength17to32(byte[] data, int start, int len) {
    // The multiplier depends on the length, so inputs that differ only in length still hash
    // differently.
    long mul = K2 + (len) * 2L;
    long a = LittleEndianBytes.load64(data, start) * K1;
    long b = LittleEndianBytes.load64(data, start + 8);
    // The loads from offsets 0, 8, len-8 and len-16 overlap for len under 32, which covers every
    // byte without a loop.
    long c = LittleEndianBytes.load64(data, (start + len) - 8) * mul;
    long d = LittleEndianBytes.load64(data, (start + len) - 16) * K2;
    return hashLen16(
        Long.rotateRight(a + b, 43) + Long.rotateRight(c, 30) + d,
        a + Long.rotateRight(b + K2, 18) + c, mul);
  }

  private static long hashLength0to16(byte[] b, int offset, int len) {
    // Lengths 8 to 16 use two 64-bit words, lengths 4 to 7 use two 32-bit words that overlap, and
    // lengths 1 to 3 use single bytes.
    if (len >= 8) {
      long mul = K2 + (len) * 2L;
      long a = LittleEndianBytes.load64(b, offset) + K2;
      long c = LittleEndianBytes.load64(b, (offset + len) - 8);
      long d = Long.rotateRight(c, 37) * mul + a;
      long e = (Long.rotateRight(a, 25) + c) * mul;
      return hashLen16(d, e, mul);
    } else if (len >= 4) {
      long mul = K2 + (len) * 2L;
      long a = LittleEndianBytes.load32(b, offset) & 0xffffffffL;
      return hashLen16(len + (a << 3), LittleEndianBytes.load32(b, (offset + len) - 4) & 0xffffffffL, mul);
    } else if (len > 0) {
      // Reads the first, middle and last bytes; for len 3 these are offsets 0, 1 and 2, and for
      // len 1 all three are the same byte.
      int a = b[offset] & 0xFF;
      int c = b[offset + (len >> 1)] & 0xFF;
      int d = b[offset + (len - 1)] & 0xFF;

      long y = a + (c << 8);
      long z = len + (d << 2);
      return shiftMix(y * K2 ^ z * K0) * K2;
    }
    // Empty input returns K2 without touching the array.
    return K2;
  }

  private static long hashLength33to64(byte[] b, int offset, int len) {
    long mul0 = K2 + (len) * 2L;
    long a0 = LittleEndianBytes.load64(b, offset) * K2;
    long a1 = LittleEndianBytes.load64(b, offset + 8);
    long a2 = LittleEndianBytes.load64(b, (offset + len) - 8) * mul0;
    long a3 = LittleEndianBytes.load64(b, (offset + len) - 16) * K2;
    long y = Long.rotateRight(a0 + a1, 43) + Long.rotateRight(a2, 30) + a3;
    long z = hashLen16(y, a0 + Long.rotateRight(a1 + K2, 18) + a2, mul0);
    // The second round reads bytes 16 to 31 and the 32 bytes before the end, so together with the
    // first round all 33 to 64 bytes are covered.
    long a4 = LittleEndianBytes.load64(b, offset + 16) * mul0;
    long a5 = LittleEndianBytes.load64(b, offset + 24);
    long a6 = (y + LittleEndianBytes.load64(b, (offset + len) - 32)) * mul0;
    long a7 = (z + LittleEndianBytes.load64(b, (offset + len) - 24)) * mul0;
    return hashLen16(Long.rotateRight(a4 + a5, 43) + Long.rotateRight(a6, 30) + a7,
        a4 + Long.rotateRight(a5 + a0, 18) + a6, mul0);
  }

  private static long hashLength65Plus(byte[] data, int start, int len) {
    long seed = 81;
    // State kept while looping over 64-byte chunks: x, y, z, v and w.
    long x = seed;
    long y = seed * K1 + 113;
    long z = shiftMix(y * K2 + 113) * K2;
    long[] v = new long[2];
    long[] w = new long[2];

    x = x * K2 + LittleEndianBytes.load64(data, start);

    // The loop stops at end; the final 64 bytes of input start at last64.
    int end = start + ((len - 1) / 64) * 64;
    // For len 100, end = start + (99/64)*64 = start+64, and last64 = start + 64 + 35 - 63 =
    // start+36, so the final 64-byte block ends exactly at start+100 and overlaps bytes the loop
    // already mixed.
    int last64 = end + ((len - 1) & 63) - 63;
    // A do-while is correct here because len above 64 makes end at least start+64, so the loop
    // runs at least once.
    do {
      x = Long.rotateRight(x + y + v[0] + LittleEndianBytes.load64(data, start + 8), 37) * K1;
      y = Long.rotateRight(y + v[1] + LittleEndianBytes.load64(data, start + 48), 42) * K1;
      x ^= w[1];
      y += v[0] + LittleEndianBytes.load64(data, start + 40);
      z = Long.rotateRight(z + w[0], 33) * K1;

      weakHashLen32WithSeeds(
          data, start, v[1] * K1, x + w[0], v);
      weakHashLen32WithSeeds(data,
          start + 32, z + w[1], y + LittleEndianBytes.load64(data, start + 16), w);

      // Swapping x and z between chunks keeps the two lanes from settling into a fixed role.
      long tmp = x;
      x = z;
      z = tmp;

      start += 64;
    } while (start != end);

    // The final multiplier takes the low byte of z, doubled and added to K1.
    long mul = K1 + ((z & 0xFF) << 1);
    // Adding the tail length ((len-1)&63) makes inputs that share their last 64 bytes but differ
    // in length diverge.
    w[0] += ((len - 1) & 63);
    v[0] += w[0];
    w[0] += v[0];
    x = Long.rotateRight(x + y + v[0] + LittleEndianBytes.load64(data, last64 + 8), 37) * mul;
    y = Long.rotateRight(y + v[1] + LittleEndianBytes.load64(data, last64 + 48), 42) * mul;
    x ^= w[1] * 9;
    y += v[0] * 9 + LittleEndianBytes.load64(data, last64 + 40);
    z = Long.rotateRight(z + w[0], 33) * mul;

    weakHashLen32WithSeeds(data, last64, v[1] * mul, x + w[0], v);
    weakHashLen32WithSeeds(data,
        last64 + 32, z + w[1], y + LittleEndianBytes.load64(data, last64 + 16), w);

    return hashLen16(hashLen16(v[0], w[0], mul) + shiftMix(y)
        * K0 + x, hashLen16(v[1], w[1], mul) + z, mul);
  }

  /**
   * Mixes two 64-bit values: multiply by the multiplier, xor in the high bits, and repeat with the
   * second value folded in.
   */
  private static long hashLen16(long lowerSample, long upperSample, long multiplier) {
    long a = (lowerSample ^ upperSample) * multiplier;
    a ^= (a >>> 47);
    long b = (upperSample ^ a) * multiplier;
    b ^= (b >>> 47);
    b *= multiplier;
    return b;
  }

  /**
   * Reads 32 bytes at offset and stores two mixed words into output[0] and output[1], so callers
   * reuse the v and w arrays as state.
   */
  private static void weakHashLen32WithSeeds(byte[] b, int offset, long seedA, long seedB,
      long[] output) {
    long part1 = LittleEndianBytes.load64(b, offset);
    long part2 = LittleEndianBytes.load64(b, offset + 8);
    long part3 = LittleEndianBytes.load64(b, offset + 16);
    long part4 = LittleEndianBytes.load64(b, offset + 24);

    seedA += part1;
    seedB = Long.rotateRight(seedB + seedA + part4, 21);
    long c = seedA;
    seedA += part2;
    seedA += part3;
    seedB += Long.rotateRight(seedA, 44);
    output[0] = seedA + part4;
    output[1] = seedB + c;
  }

  private static long shiftMix(long val) {
    return val ^ (val >>> 47);
  }

  private static final long K0 = -4348849565147123417L;
  private static final long K1 = -5435081209227447693L;
  private static final long K2 = -7286425919675154353L;

  @Override
  public HashCode hash(byte[] input, int off, int len) {
    // Checks the range before hashing so every load stays inside the array.
    Preconditions.checkPositionIndexes(off, off + len, input.length);
    return HashCode.fromLong(hashBytes(input, off, len));
  }

  @Override
  public int getBitLength() {
    return 64;
  }

  @Override
  public String toString() {
    return "Hashing.farmHashFingerprint64()";
  }

  static final HashFunction INSTANCE = new FarmHashFingerprint64();
}
