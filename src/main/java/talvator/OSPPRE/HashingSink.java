package talvator.OSPPRE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@dl
@A4
public interface HashingSink extends lW {

  @Override
  @k7
  HashingSink e(byte b);
  
  @Override
  @k7
  HashingSink a(byte[] bytes);
  
  @Override
  @k7
  HashingSink g(byte[] bytes, int off, int len);

  @Override
  @k7
  HashingSink j(ByteBuffer bytes);

  @Override
  @k7
  HashingSink h(short s);

  @Override
  @k7
  HashingSink k(int i);

  @Override
  @k7
  HashingSink m(long l);

  @Override
  @k7
  HashingSink d(float f);

  @Override
  @k7
  HashingSink b(double d);

  @Override
  @k7
  HashingSink i(boolean b);

  @Override
  @k7
  HashingSink c(char c);

  @Override
  @k7
  HashingSink f(CharSequence charSequence);

  @Override
  @k7
  HashingSink l(CharSequence charSequence, Charset charset);

  /**
   * The funnel may accept any supertype of T.
   */
  @k7
  <T> HashingSink putObject(@ParametricNullableValue T instance, pq<? super T> funnel);

  cu hash();

  /**
   * Deprecated, so calling hashCode on a sink draws a deprecation warning.
   */
  @Override
  @Deprecated
  int hashCode();
}
