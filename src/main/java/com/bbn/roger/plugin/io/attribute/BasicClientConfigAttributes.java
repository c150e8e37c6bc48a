/*
 * Declares the configuration keys a network client plugin accepts and a fixed array describing
 * them. Each description takes its key string from an enum constant's toString, so the enums and
 * the ATTRIBUTES array must agree on names.
 */
package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

public class BasicClientConfigAttributes {
  /**
   * Keys come from OptionalArguments or RequiredArguments toString, so changing a constant's
   * string changes the key here. The fourth argument is the expected value type, for example
   * Integer for the three port keys and Boolean for standalone_mode.
   */
  public static final AttributeDescription[] ATTRIBUTES = {
    new AttributeDescription(RequiredArguments.PROTOCOL_ATTR.toString(), "The protocol that this plugin supports",
      false, String.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_CIDR_SIGNATURE_ATTR.toString(), "A subnet with which this plugin can communicate",
      false, String.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_IP_ADDRESS_ATTR.toString(), "An ip address with which this plugin can communicate",
      false, String.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_NETWORK_MASK_ATTR.toString(), "The network mask to use",
      false, String.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_PORT_ATTR.toString(), "The port number to which this plugin can send",
      false, Integer.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString(), "The lowest port number to which this plugin can send",
      false, Integer.class, false),
    new AttributeDescription(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString(), "The highest port number to which this plugin can send",
      false, Integer.class, false),
    new AttributeDescription(OptionalArguments.STANDALONE_MODE_ATTR.toString(),
      "Operate as an independent plugin (not inside a ROGER gateway)",
      false, Boolean.class, false),
    new AttributeDescription(OptionalArguments.CONNECTION_MODE_ATTR.toString(),
      "The connection strategy to use. Select from 'connection_per_source', " +
        "'connection_per_destination', and 'connection_per_message. The default is 'connection_per_source'",
      false, String.class, false),
  };

  /**
   * List of client optional attributes.
   */
  public enum OptionalArguments {
    /**
     * A subnet signature, kept as a String, that a remote peer may match instead of a single
     * ip_address.
     */
    REMOTE_CIDR_SIGNATURE_ATTR("cidr"),
    REMOTE_IP_ADDRESS_ATTR("ip_address"),
    REMOTE_HOSTNAME_ATTR("hostname"),
    RESOLVE_HOSTNAME_ATTR("resolve_hostname"),
    REMOTE_NETWORK_MASK_ATTR("network_mask"),
    /**
     * A single port. min_port and max_port give an inclusive range instead, such as 5000 and 5010
     * for eleven ports.
     */
    REMOTE_PORT_ATTR("port"),
    REMOTE_MIN_PORT_ATTR("min_port"),
    REMOTE_MAX_PORT_ATTR("max_port"),
    /**
     * The description names lowercase forms of ConnectionMode constants, such as
     * 'connection_per_source' for CONNECTION_PER_SOURCE.
     */
    CONNECTION_MODE_ATTR("connection_mode"),
    STANDALONE_MODE_ATTR("standalone_mode");

    /**
     * Holds the configuration key, which differs from the constant name; REMOTE_IP_ADDRESS_ATTR
     * maps to "ip_address".
     */
    private String name;

    OptionalArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * List of client required attributes
   */
  public enum RequiredArguments {
    /**
     * Uses the same key string, "protocol", as the server-side PROTOCOL_ATTR, so one config entry
     * name serves both.
     */
    PROTOCOL_ATTR("protocol");

    private String name;

    RequiredArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

}
