/*
 * Declares a sink that takes primitives, byte ranges, buffers, strings and funnelled objects, and
 * gives a HashCode from hash(). Each put narrows PrimitiveSink's return type to HashingSink, so
 * calls can be chained.
 */
package talvator.OSPPRE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@ElementTypesAreNonnullByDefault
@BetaApi
public interface HashingSink extends PrimitiveSink {

  @Override
  @CanIgnoreReturnValue
  HashingSink putByte(byte b);
  
  @Override
  @CanIgnoreReturnValue
  HashingSink putBytes(byte[] bytes);
  
  @Override
  @CanIgnoreReturnValue
  HashingSink putBytes(byte[] bytes, int off, int len);

  @Override
  @CanIgnoreReturnValue
  HashingSink putBytes(ByteBuffer bytes);

  @Override
  @CanIgnoreReturnValue
  HashingSink putShort(short s);

  @Override
  @CanIgnoreReturnValue
  HashingSink putInt(int i);

  @Override
  @CanIgnoreReturnValue
  HashingSink putLong(long l);

  @Override
  @CanIgnoreReturnValue
  HashingSink putFloat(float f);

  @Override
  @CanIgnoreReturnValue
  HashingSink putDouble(double d);

  @Override
  @CanIgnoreReturnValue
  HashingSink putBoolean(boolean b);

  @Override
  @CanIgnoreReturnValue
  HashingSink putChar(char c);

  @Override
  @CanIgnoreReturnValue
  HashingSink putUnencodedChars(CharSequence charSequence);

  @Override
  @CanIgnoreReturnValue
  HashingSink putString(CharSequence charSequence, Charset charset);

  @CanIgnoreReturnValue
  <T> HashingSink putObject(@ParametricNullableValue T instance, Funnel<? super T> funnel);

  HashCode hash();

  @Override
  @Deprecated
  int hashCode();
}
