/*
 * Combines a servlet with a plugin. The container is handed in through setContainer, and the URL
 * paths and file directory it serves are reported by the getters.
 */
package com.bbn.roger.plugin.io;

import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.Plugin;

import javax.servlet.Servlet;

public interface ServletPlugin extends Servlet, Plugin {

  /**
   * A failed send throws SendFailedException, whose flag tells the caller whether to cache the
   * message and retry it.
   */
  void send(Message msg) throws SendFailedException;

  void setContainer(ServletContainerPlugin container);

  String getBaseURLPath();

  String getServletURLPath();

  String getFilesURLPath();

  String getFilesBaseDirectory();

}
