/*
 * Builds a map from each Attribute constant to its description when the class loads. The map is
 * read through getAllAttributes and getAttribute. The static block also copies the map's values
 * into the deprecated ATTRIBUTES array, and the deprecated RequiredArguments and OptionalArguments
 * enums repeat some of the same key strings.
 */
package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a basic server configuration that should satisfy the needs of all NetworkCommunication Plugin servers.
 *
 */
public class BasicServerConfigAttributes {
  /**
   * A HashMap, so iteration follows hash order rather than the order of the puts below. Its values
   * view is what getAllAttributes hands out, and removing an element through that view removes the
   * entry from the map.
   */
  private static final Map<Attribute, AttributeDescription> ATTRIBUTES_MAP = new HashMap<>();

  static {
    // One variable is reused for every entry, so each put pairs a constant with a description
    // named by that same constant's toString.
    Attribute writeAttribute = Attribute.PROTOCOL_ATTR;
    ATTRIBUTES_MAP.put(writeAttribute, new AttributeDescription(
      writeAttribute.toString(),
      "The protocol this server will serve. Some server plugins can serve multiple protocols (eg. TCP, TLS).",
      false, String.class, false));

    writeAttribute = Attribute.SERVER_IP_ADDRESS_ATTR;
    ATTRIBUTES_MAP.put(writeAttribute, new AttributeDescription(
      writeAttribute.toString(),
      "The server's IP address.",
      true, String.class, false
    ));

    writeAttribute = Attribute.SERVER_PORT_ATTR;
    ATTRIBUTES_MAP.put(writeAttribute, new AttributeDescription(
      writeAttribute.toString(),
      "The port number at which the server will accept new connections.",
      true, Integer.class, false
    ));

    writeAttribute = Attribute.STANDALONE_MODE_ATTR;
    ATTRIBUTES_MAP.put(writeAttribute, new AttributeDescription(
      writeAttribute.toString(),
      "If set to true, this server plugin will operate as an independent plugin (not inside a ROGER gateway)",
      false, Boolean.class, false
    ));

    // Keyed "registry_key_type". Its value is a String naming the kind of registry key the server
    // produces.
    writeAttribute = Attribute.REGISTRY_KEY_TYPE_ATTR;
    ATTRIBUTES_MAP.put(writeAttribute, new AttributeDescription(
      writeAttribute.toString(),
      "The type of registry key that this plugin will produce. Default is URI/Ipv5NetworkIdentity",
      false, String.class, false
    ));

    // Copies the descriptions in map iteration order, so the array order is not the order of the
    // puts above.
    List<AttributeDescription> allAttributes = new ArrayList<>();
    ATTRIBUTES_MAP.values().forEach(desc ->
      allAttributes.add(desc)
    );

    ATTRIBUTES = allAttributes.toArray(
      new AttributeDescription[allAttributes.size()]);
  }

  /**
   * Assigned by the static block above, because static initialization runs in textual order. An
   * initializer added on this declaration would run afterwards and overwrite the array that the
   * block built.
   */
  @Deprecated
  public static AttributeDescription[] ATTRIBUTES;

  public static Collection<AttributeDescription> getAllAttributes() {
    return ATTRIBUTES_MAP.values();
  }

  /**
   * Every Attribute constant is put in the static block, so any non-null constant finds a
   * description; a null argument yields null.
   */
  public static AttributeDescription getAttribute(Attribute attribute) {
    return ATTRIBUTES_MAP.get(attribute);
  }

  /**
   * The toString value of each constant is the configuration key, for example SERVER_PORT_ATTR is
   * "server_port".
   */
  public enum Attribute {
    SERVER_IP_ADDRESS_ATTR("server_ip_address"),
    SERVER_PORT_ATTR("server_port"),
    PROTOCOL_ATTR("protocol"),
    STANDALONE_MODE_ATTR("standalone_mode"),
    REGISTRY_KEY_TYPE_ATTR("registry_key_type");

    private String name;

    Attribute(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * List of server required attributes.
   */
  @Deprecated
  public enum RequiredArguments {
    /**
     * Carries the same key strings as the matching Attribute constants.
     */
    SERVER_IP_ADDRESS_ATTR("server_ip_address"), SERVER_PORT_ATTR("server_port"), PROTOCOL_ATTR("protocol");

    private String name;

    RequiredArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * List of server optional attributes
   */
  @Deprecated
  public enum OptionalArguments {
    /**
     * Same key, "standalone_mode", as Attribute.STANDALONE_MODE_ATTR.
     */
    STANDALONE_MODE_ATTR("standalone_mode");

    private String name;

    OptionalArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }
}
