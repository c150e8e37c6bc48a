package talvator.OSPPRE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A sink that primitive values are fed into, each call returning the sink.
 */
public interface PrimitiveSink {

    /** Puts the bytes. */
    PrimitiveSink putBytes(byte[] bytes);

    /** Puts a double. */
    PrimitiveSink putDouble(double d);

    /** Puts a char. */
    PrimitiveSink putChar(char c);

    /** Puts a float. */
    PrimitiveSink putFloat(float f);

    /** Puts one byte. */
    PrimitiveSink putByte(byte b);

    /** Puts the chars of the sequence. */
    PrimitiveSink putUnencodedChars(CharSequence charSequence);

    /** Puts len bytes starting at off. */
    PrimitiveSink putBytes(byte[] bytes, int off, int len);

    /** Puts a short. */
    PrimitiveSink putShort(short s);

    /** Puts a boolean. */
    PrimitiveSink putBoolean(boolean b);

    /** Puts the remaining bytes of the buffer. */
    PrimitiveSink putBytes(ByteBuffer bytes);

    /** Puts an int. */
    PrimitiveSink putInt(int i);

    /** Puts the sequence encoded in the charset. */
    PrimitiveSink putString(CharSequence charSequence, Charset charset);

    /** Puts a long. */
    PrimitiveSink putLong(long l);
}
