package com.bbn.roger.plugin.io;

import com.bbn.roger.message.AddressableEntity;

/**
 * Interfaces an HTTP/HTTPS network communication plugin which backs servlet plugins.
 */
public interface ServletContainerPlugin extends NetworkCommunicationPlugin {

  /**
   * Registers the servlet with the container. If this is the first registration for the given context,
   * this method will return true. Otherwise, it'll return false.
   *
   * @param servlet         The servlet to register.
   * @param contextRegistry The registry where the context path is stored. This is a reference to the servlet.
   * @return See description.
   */
  boolean register(ServletPlugin servlet, AddressableEntity contextRegistry);

  /**
   * Unregisters the servlet from the container. If this is the last servlet in the given context,
   * the method will return true. Otherwise, it'll return false.
   *
   * @param servlet         The servlet to unregister.
   * @param contextRegistry The registry where the context path is stored. This is a reference to the servlet.
   * @return See description.
   */
  boolean unregister(ServletPlugin servlet, AddressableEntity contextRegistry);

}
