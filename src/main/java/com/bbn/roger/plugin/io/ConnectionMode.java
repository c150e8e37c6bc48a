package com.bbn.roger.plugin.io;

/**
 * Describes the conditions under which we try to de-duplicate Network Communication Plugin instances.
 */
public enum ConnectionMode {
  /**
   * Each attribute set that matches an advertised NetworkCommunicationPlugin will create a new
   * connection to send messages to.
   */
  CONNECTION_PER_SOURCE,

  /**
   * Each ip address, hostname, or network signature that matches the advertised sources of
   * a NetworkCommunicationPlugin will cause a new outbound connection. Note that ports
   * do not matter. This is a good match for routing via syslog, or other generic
   * communication mechanisms.
   */
  CONNECTION_PER_DESTINATION,

  /**
   * Each message that has a matching configuration will cause a new connection to be made
   * only for that message. This is good for when plugins can send many messages to a single
   * location.
   */
  CONNECTION_PER_MESSAGE,

  /**
   * One connection is made for each incoming connection. This is for servers only.
   */
  CONNECT_ON_START,


  /**
   * Used for clients joining remote destinations. For a given remote destination client cert is required.
   * This ensures our plugin creates only as many connections as certificates.
   */
  CONNECTION_PER_DEST_AND_CERT,
}
