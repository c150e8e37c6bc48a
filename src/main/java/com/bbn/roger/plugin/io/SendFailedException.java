package com.bbn.roger.plugin.io;

/**
 * An exception thrown when sending a message over a NetworkCommunication plugin fails. In some cases,
 * the failure should cause the message to be scheduled for later retransmission. This needs to be done
 * by the calling classes, not a low level plugin. So, we set the "cacheMessages" flag to true when
 * the error is probably a temporary networking issue or the remote end was down. Otherwise, this is false.
 */
public class SendFailedException extends Exception {

  private static final long serialVersionUID = 5819360206490954097L;

  /**
   * Fixed at construction. Callers read it through shouldCacheMessages() to decide whether to
   * queue the message for retransmission.
   */
  private final boolean cacheMessages;

  public SendFailedException(final String message, final boolean cacheMessages) {
    super(message);
    this.cacheMessages = cacheMessages;
  }

  public SendFailedException(Throwable cause, final boolean cacheMessages) {
    super(cause);
    this.cacheMessages = cacheMessages;
  }

  public SendFailedException(String message, Throwable cause, final boolean cacheMessages) {
    super(message, cause);
    this.cacheMessages = cacheMessages;
  }

  /**
   * The constructors without a flag set cacheMessages to false, so the message is not marked for
   * later retransmission.
   */
  public SendFailedException(String message) {
    super(message);
    this.cacheMessages = false;
  }

  public SendFailedException(Throwable cause) {
    super(cause);
    this.cacheMessages = false;
  }

  public SendFailedException(String message, Throwable cause) {
    super(message, cause);
    this.cacheMessages = false;
  }

  public boolean shouldCacheMessages() {
    return cacheMessages;
  }
}
