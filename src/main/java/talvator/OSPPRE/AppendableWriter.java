package talvator.OSPPRE;

import atak.core.Nullable2;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

/**
 * A {@code Writer} that writes to an {@link Appendable}.
 */
@Experimental2
@Experimental
@Internal2
class AppendableWriter extends Writer {

  private final Appendable target;
  private boolean closed;

  /**
   * Creates a new writer that appends everything it writes to {@code target}.
   *
   * @param target target to which to append output.
   */
  AppendableWriter(Appendable target) {
    this.target = Preconditions.checkNotNull(target);
  }

  /**
   * Throws an {@link IOException} if the writer has been closed.
   *
   * @throws IOException if the writer has been closed.
   */
  private void checkNotClosed() throws IOException {
    if (closed) {
      throw new IOException("Cannot write to a closed writer.");
    }
  }

  /** Marks this writer closed and closes the target if it implements Closeable. */
  @Override
  public void close() throws IOException {
    // Closed is set before the target is closed, so the writer rejects writes even if the target's
    // close throws. A second close reaches the target again.
    closed = true;
    if (target instanceof Closeable) {
      ((Closeable) target).close();
    }
  }

  /**
   * Flushes the target if it implements Flushable.
   *
   * @throws IOException if the writer has been closed.
   */
  @Override
  public void flush() throws IOException {
    // Flushing after close throws, even for a target that is not Flushable.
    checkNotClosed();
    if (target instanceof Flushable) {
      ((Flushable) target).flush();
    }
  }

  /**
   * Appends the chars to the target.
   *
   * @param cbuf buffer of characters to append.
   * @param off offset of 0 or more.
   * @param len length of 0 or more.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public void write(char[] cbuf, int off, int len) throws IOException {
    checkNotClosed();
    // The String constructor rejects a bad off or len before anything reaches the target.
    target.append(new String(cbuf, off, len));
  }

  /**
   * Appends the char to the target.
   *
   * @param c character to append.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public void write(int c) throws IOException {
    checkNotClosed();
    // The cast keeps only the low 16 bits, so 0x10041 is appended as 0x0041, 'A'.
    target.append((char) c);
  }

  /**
   * Appends the char to the target.
   *
   * @param c character to append.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public Writer append(char c) throws IOException {
    checkNotClosed();
    target.append(c);
    return this;
  }

  /**
   * Appends the string to the target.
   *
   * @param str string to append.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public void write(String str) throws IOException {
    // The null check runs before the closed check, so a null str fails the same way on an open or
    // closed writer.
    Preconditions.checkNotNull(str);
    checkNotClosed();
    target.append(str);
  }

  /**
   * Appends the character sequence to the target.
   *
   * @param charSeq sequence to append.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public Writer append(@Nullable2 CharSequence charSeq) throws IOException {
    checkNotClosed();
    // A null charSeq is passed on, and Appendable appends it as "null".
    target.append(charSeq);
    return this;
  }

  /**
   * Appends the character sequence to the target.
   *
   * @param charSeq sequence to append.
   * @param start starting index.
   * @param end ending index.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public Writer append(@Nullable2 CharSequence charSeq, int start, int end) throws IOException {
    checkNotClosed();
    target.append(charSeq, start, end);
    return this;
  }

  /**
   * Appends the string to the target.
   *
   * @param str string to append.
   * @param off offset of 0 or more.
   * @param len length of 0 or more.
   * @throws IOException if the writer has been closed.
   */
  @Override
  public void write(String str, int off, int len) throws IOException {
    Preconditions.checkNotNull(str);
    checkNotClosed();
    // Appendable takes start and end, not a length, so off 2 and len 3 become chars 2 to 5.
    target.append(str, off, off + len);
  }
}
