package com.bbn.roger.plugin.io.api;

import com.bbn.roger.message.Message;

/**
 * Creates ROGER messages from events.
 *
 * @param <T> the type of event a message is created from
 */
public interface MessageCreator<T> {

  /**
   * Builds one ROGER Message from one event of type T.
   */
  Message createMessage(T event);

}
