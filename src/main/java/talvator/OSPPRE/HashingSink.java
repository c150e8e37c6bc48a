package talvator.OSPPRE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@ElementTypesAreNonnullByDefault
@BetaApi
public interface HashingSink extends lW {

  @Override
  @CanIgnoreReturnValue
  HashingSink e(byte b);
  
  @Override
  @CanIgnoreReturnValue
  HashingSink a(byte[] bytes);
  
  @Override
  @CanIgnoreReturnValue
  HashingSink g(byte[] bytes, int off, int len);

  @Override
  @CanIgnoreReturnValue
  HashingSink j(ByteBuffer bytes);

  @Override
  @CanIgnoreReturnValue
  HashingSink h(short s);

  @Override
  @CanIgnoreReturnValue
  HashingSink k(int i);

  @Override
  @CanIgnoreReturnValue
  HashingSink m(long l);

  @Override
  @CanIgnoreReturnValue
  HashingSink d(float f);

  @Override
  @CanIgnoreReturnValue
  HashingSink b(double d);

  @Override
  @CanIgnoreReturnValue
  HashingSink i(boolean b);

  @Override
  @CanIgnoreReturnValue
  HashingSink c(char c);

  @Override
  @CanIgnoreReturnValue
  HashingSink f(CharSequence charSequence);

  @Override
  @CanIgnoreReturnValue
  HashingSink l(CharSequence charSequence, Charset charset);

  /**
   * The funnel may accept any supertype of T.
   */
  @CanIgnoreReturnValue
  <T> HashingSink putObject(@ParametricNullableValue T instance, pq<? super T> funnel);

  HashCode hash();

  /**
   * Deprecated, so calling hashCode on a sink draws a deprecation warning.
   */
  @Override
  @Deprecated
  int hashCode();
}
