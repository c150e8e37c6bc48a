package talvator.OSPPRE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A sink that primitive values are fed into, each call returning the sink.
 */
public interface lW {

    /** Puts the bytes. */
    lW a(byte[] bytes);

    /** Puts a double. */
    lW b(double d);

    /** Puts a char. */
    lW c(char c);

    /** Puts a float. */
    lW d(float f);

    /** Puts one byte. */
    lW e(byte b);

    /** Puts the chars of the sequence. */
    lW f(CharSequence charSequence);

    /** Puts len bytes starting at off. */
    lW g(byte[] bytes, int off, int len);

    /** Puts a short. */
    lW h(short s);

    /** Puts a boolean. */
    lW i(boolean b);

    /** Puts the remaining bytes of the buffer. */
    lW j(ByteBuffer bytes);

    /** Puts an int. */
    lW k(int i);

    /** Puts the sequence encoded in the charset. */
    lW l(CharSequence charSequence, Charset charset);

    /** Puts a long. */
    lW m(long l);
}
