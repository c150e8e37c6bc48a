/*
 * Receives incoming messages through one callback method, one Message per call.
 */
package com.bbn.roger.plugin.io.api;

import com.bbn.roger.message.Message;

public interface MessageCallback {

  void messageReceived(Message msg);

}
