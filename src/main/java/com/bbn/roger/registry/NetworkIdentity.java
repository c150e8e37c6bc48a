package com.bbn.roger.registry;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.Range;

/**
 * Represents a network protocol stack interface point as an IP (IPv4, etc.) address and port.
 * <p>
 * Each <em>Roger</em> plugin must expose one or more endpoints for control, with each endpoint being one protocol-port
 * mapping at a given control point. This can be used to identify plugin control within the stack and/or determine how
 * two such points should be used together on a single plugin.
 * <p>
 * Plugins should implement a hierarchy of subinterfaces and implementing classes which further describe the IP address
 * in ways applicable to the addressing scheme of the network they control within the stack.
 *
 * @see com.bbn.roger.registry.Ipv4NetworkIdentity
 * @see com.bbn.roger.registry.NetworkIdentityBuilder
 *
 */
public interface NetworkIdentity extends Comparable<NetworkIdentity> {
    /**
     * Compares two network identities and returns
     * <ul>
     * <li>0 if they overlap,
     * <li>negative number if the first is before the second in port order, or
     * <li>positive number if the second is before the first in port order.
     * </ul>
     *
     * @param first
     *            must not be null
     * @param second
     *            must not be null
     * @return number indicating relative ordering
     * @see Comparable
     */
    static int comparePorts(NetworkIdentity first, NetworkIdentity second) {
        // Ranges from commons-lang3 are inclusive at both ends. For example, 80-90 against 85-85
        // gives 0, and 80-90 against 91-95 gives -1.
        Range<Integer> r1 = first.getPortRange();
        Range<Integer> r2 = second.getPortRange();
        // Any overlap gives 0, however small it is, so this is an ordering between conflicting and
        // non-conflicting ranges rather than between distinct values.
        if (first.getPortRange().isOverlappedBy(r2)) {
            return 0;
        } else if (r1.isBeforeRange(r2)) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Combines the protocol, network address and port into a single URI for the network protocol stack point this
     * object identifies.
     *
     * @return the network protocol stack point as a URI
     * @throws URISyntaxException
     *             should not happen
     */
    default URI getURI() throws URISyntaxException {
        String uriStr = this.getProtocol() + "://" + this.getSubnet().getNetworkAddress() + ":" + this.getPort();
        return new URI(uriStr);
    }

    /**
     * @return the IP address or host name which facades a network protocol stack without regard to port
     */
    String getHost();

    /**
     * Port on the IP address that represents this protocol stack's point and whose control may be given to a
     * <em>Roger</em> plugin.
     *
     * @return IP port of the protocol stack point represented by this object
     */
    Integer getPort();

    /**
     * Port on the IP address that represents the endpoint of this protocol stack's point that may be controlled by a
     * <em>Roger</em> plugin.
     *
     * @return port or port range of the network stack; implementation of interface <em>Range</em> may be changed to
     *         singleton if only one port is ever mapped by the implementing facade
     */
    Range<Integer> getPortRange();

    /**
     * Identifying label for which protocol this network address represents. Recommended to set to the protocol
     * controlled by the facade associated with these parameters.
     *
     * @return name of protocol
     */
    String getProtocol();

    /**
     * @return the IP subnet; subnet need not have real addresses on it, and may represent a pseudo subnet
     * @see com.bbn.roger.registry.Subnet
     */
    Subnet getSubnet();

    /**
     * Accessor on if the address represents only one host.
     *
     * @return true if the network address facaded by this object represents only one host (ie, a /32 address), false
     *         otherwise
     */
    boolean isSingleHost();

    /**
     * Accessor on if the address represents only one port on the host.
     *
     * @return true if the port identified by an associated implementation of {@link #getPort()} is the only port this
     *         facade represents on the stack point, false otherwise
     */
    boolean isSinglePort();
}
