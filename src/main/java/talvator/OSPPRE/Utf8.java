/*
 * Computes the UTF-8 byte length of a char sequence and checks whether a byte range is well-formed
 * UTF-8. Each public method first runs a fast ASCII scan and hands the rest to a general routine
 * at the first char or byte that needs more work.
 */
package talvator.OSPPRE;

@BetaApi
@PortableApi(emulated = true)
public final class Utf8 {

    public static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int i = 0;

        // ASCII chars cost one byte each, which utf16Length already counts.
        while (i < utf16Length && sequence.charAt(i) < 128) {
            i++;
        }

        int utf8Length = utf16Length;

        while (i < utf16Length) {
            char c = sequence.charAt(i);
            if (c >= 2048) {
                // From the first char at 2048 or above, the general routine adds the extra bytes
                // for the whole remainder.
                utf8Length += encodedLengthGeneral(sequence, i);
                break;
            }

            // adds one for every char in the two-byte range
            utf8Length += 127 - c >>> 31;
            i++;
        }

        // A total above the int maximum wraps to a smaller value; the message adds 2^32 to report
        // the true length.
        if (utf8Length < utf16Length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (((long) utf8Length) + 4294967296L));
        }

        return utf8Length;
    }

    /**
     * Returns bytes beyond one per char: 1 for 128–2047 and 2 above that. For example, 'é' (233)
     * adds 1, giving 2 bytes. A valid surrogate pair adds 2 and skips the low half, giving 4 bytes
     * for two chars, and a lone surrogate throws.
     */
    private static int encodedLengthGeneral(CharSequence sequence, int start) {
        int idx;
        for (idx = 0; start < sequence.length(); start++) {
            char c = sequence.charAt(start);
            if (c < 2048) {
                idx += 127 - c >>> 31;
            } else {
                idx += 2;
                if (55296 <= c && c <= 57343) {
                    int cp = Character.codePointAt(sequence, start);
                    if (cp < 65536) {
                        throw new IllegalArgumentException(unpairedSurrogateMessage(start));
                    }

                    ++start;
                }
            }
        }

        return idx;
    }

    public static boolean isWellFormatRange(byte[] bytes, int off, int len) {
        int end = off + len;
        // Rejects an offset or length outside the array before any byte is read.
        ArgChecks.checkPositionIndexes(off, end, bytes.length);

        for (int i = off; i < end; i++) {
            // A negative byte is the first non-ASCII byte, from which full validation starts.
            if (bytes[i] < 0) {
                return isWellFormatGeneral(bytes, i, end);
            }
        }

        return true;
    }

    private static boolean isWellFormatGeneral(byte[] bytes, int off, int end) {
        for (int i = off; i < end; ) {
            int byte1 = bytes[i++];
            if (byte1 < 0) {
                // Two-byte leads below -62 (0xC2) are overlong, and continuation bytes must be at
                // most -65 (0xBF); a lead with no following byte is truncated.
                if (byte1 < -32) {
                    if (i == end) {
                        return false;
                    }

                    if (byte1 < -62 || bytes[i++] > -65) {
                        return false;
                    }
                } else if (byte1 < -16) {
                    if (i + 1 >= end) {
                        return false;
                    }

                    int byte2 = bytes[i++];
                    // An 0xE0 lead needs a second byte of at least 0xA0 to avoid overlong forms,
                    // and an 0xED lead needs one below 0xA0 to exclude surrogates.
                    if (byte2 > -65 || byte1 == -32 && byte2 < -96 || byte1 == -19 && -96 <= byte2 || bytes[i++] > -65) {
                        return false;
                    }
                } else {
                    if (i + 2 >= end) {
                        return false;
                    }

                    int byte2 = bytes[i++];
                    // Combining the lead and second byte rejects overlong four-byte forms, code
                    // points above U+10FFFF and leads above 0xF4.
                    if (byte2 > -65 || (byte1 << 28) + (byte2 + 112) >> 30 != 0 || bytes[i++] > -65 || bytes[i++] > -65) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private Utf8() {
    }

    public static boolean isWellFormatBytes(byte[] bytes) {
        return isWellFormatRange(bytes, 0, bytes.length);
    }

    private static String unpairedSurrogateMessage(int index) {
        return "Unpaired surrogate at index " + index;
    }

}
