package com.bbn.roger.registry;

import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * Builder for subclasses of {@link NetworkIdentity} and represents a network protocol stack interface point as an IP
 * (IPv4, etc.) address and port.
 * <p>
 * Designed to let plugins configure board attributes, or to let those plugins add a non-configuration option name or
 * change to the parameters.
 * <p>
 * Builders must provide a method by which a client may give them the required parameters using a URI and/or
 * configuration file. Builders implementing this interface must always have fewer or equal the number of input
 * parameters required by the most inclusive implementation of {@link NetworkIdentity}.
 * <p>
 * This forces implementing builders to have a {@link #getResult()} method that can create valid instances of
 * implementors of <code>NetworkIdentity</code> from a subset of parameters required to create more parameter-complete
 * instances.
 *
 * @see com.bbn.roger.registry.NetworkIdentity
 *
 */
public interface NetworkIdentityBuilder {
    /**
     * Build and return a fully-configured instance of <code>NetworkIdentity</code>.
     *
     * @return a <code>NetworkIdentity</code> built by the method
     * @throws RogerInstantiationException
     *             thrown on any error building the instance
     */
    NetworkIdentity getResult() throws RogerInstantiationException;

    /**
     * Initializes the attributes of the Network Identity to be built given the necessary configuration attributes
     * passed in. If the given configuration is missing the values corresponding to the given <code>configKeys</code>,
     * will throw an <code>InsufficientConfigurationException</code>.
     * <p>
     * Be sure to use {@link #setResolveHostnames(boolean)} prior to calling this method to set an associate boolean
     * condition. The condition will determine whether host names will be resolved to fill missing fields.
     *
     * @param config
     *            configuration values by key
     * @param configKeys
     *            keys to read from the configuration
     * @return this object is returned for sequencing
     * @throws InsufficientConfigurationException
     *             if the configuration lacks required values
     */
    NetworkIdentityBuilder readAttributesFromConfig(Map<String, Object> config, Set<String> configKeys)
            throws InsufficientConfigurationException;

    /**
     * Reads all the individual parameters from the given string and calls the corresponding setter methods associated
     * with those attributes while storing the resulting object properties.
     * <p>
     * This method will set any values successfully read off of the URI to the corresponding attributes of this builder.
     * This new state is guaranteed to be valid, and builders must not leave the attributes of the builder's internal
     * state in an invalid state at any time.
     * <p>
     * Be sure to use {@link #getResult()} to produce the final built instance once all its attributes have been validly
     * set.
     *
     * @param uri
     *            to read values off of
     * @return this object is returned for sequencing
     * @throws RogerInstantiationException
     *             if all required attribute values are to be read from this URI string, but at least one isn't present
     */
    NetworkIdentityBuilder readAttributesFromURI(URI uri) throws RogerInstantiationException;

    /**
     * Set host name or IP address in dot notation to facade.
     * <p>
     * Implementing classes may either allow for building a network identity with a host name found using this method, or
     * internally resolve it to an actual unique IP address.
     *
     * @param hostname
     *            host name or IP address of NIC; must not be null to call getResult()
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setIpAddr(String hostname);

    /**
     * Set the single port to map to a NIC.
     *
     * @param port
     *            must be a valid IP port range for TCP sockets
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setPort(int port);

    /**
     * Alternative for setting to single port or a port range to map to a NIC. For a single port on a NIC, both the
     * minimum and maximum port number must be the same.
     * <p>
     * It is recommended implementing builds use the {@link org.apache.commons.lang3.Range} object to create the object
     * this method passes, but subclasses are welcome to use any underlying object they reasonably choose to.
     *
     * @param min
     *            lower limit of range of valid, unique, unreserved IP ports for a TCP socket, inclusive
     * @param inclusiveMax
     *            upper limit of range of valid, unique, unreserved IP ports for TCP socket, inclusive
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setPortRange(int min, int inclusiveMax);

    /**
     * @param protocol
     *            a network protocol like "gps" or "iq" in all-lowercase letters, which cannot be subdivided into any
     *            smaller type of stream by this library; defines the traffic type socket
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setProtocol(String protocol);

    /**
     * Set whether host names are resolved when reading attributes.
     *
     * @param is
     *            true to resolve host names
     */
    void setResolveHostnames(boolean is);

    /**
     * @param subnet
     *            reference passed directly as the {@link Subnet} to this builder
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setSubnet(Subnet subnet);

    /**
     * Set the network address blocked out by this network identity.
     *
     * @param cidrNotation
     *            CIDR notation as a String
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setSubnet(String cidrNotation);

    /**
     * Set the CIDR notation to build a Subnet object from the given attributes.
     *
     * @param ipv4Address
     *            IPv4 address as string
     * @param netmask
     *            dot-separated netmask
     * @return this object is returned for sequencing
     */
    NetworkIdentityBuilder setSubnet(String ipv4Address, String netmask);

}
