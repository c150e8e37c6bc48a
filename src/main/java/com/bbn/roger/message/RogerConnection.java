package com.bbn.roger.message;

import java.net.URI;

/**
 * The connection a message arrived on: the local (Roger) end and the remote peer. Replies are
 * addressed to getPeerId(), which wraps the remote URI the same way the network plugins key
 * their sessions.
 */
public class RogerConnection {

  /** Source of messages the gateway generates itself, which came in on no connection. */
  private static final RogerConnection EMPTY_MARKER = new RogerConnection(null, null);

  private final URI local;
  private final URI remote;

  public RogerConnection(URI local, URI remote) {
    this.local = local;
    this.remote = remote;
  }

  public static RogerConnection getEmptyMarker() {
    return EMPTY_MARKER;
  }

  public AddressableEntity<?> getPeerId() {
    return new AddressableEntity<>(remote);
  }

  @Override
  public String toString() {
    return "RogerConnection{local=" + local + ", remote=" + remote + '}';
  }
}
