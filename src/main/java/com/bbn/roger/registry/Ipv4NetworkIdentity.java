package com.bbn.roger.registry;

import org.apache.commons.lang3.Range;

/**
 * Network address-subnet-port combination and controlled protocol.
 *
 * @see NetworkIdentity
 * @see NetworkIdentityBuilder
 */
public class Ipv4NetworkIdentity implements NetworkIdentity {

    /**
     * Stored exactly as given: nothing here checks for null or validates the protocol, subnet or
     * ports, so a null value fails later in equals, hashCode or compareTo.
     */
    private final String protocol;
    private final Ipv4Subnet subnet;
    private final Range<Integer> ports;
    /**
     * singleHost and singlePort are taken as given and are never derived from the subnet or port
     * range, so they can disagree with them.
     */
    private final boolean singleHost;
    private final boolean singlePort;

    /**
     * Create a new instance.
     * <p>
     * Note: No checks are performed to validate the address, subnet, port range or protocol. If the identifying
     * information is required to point to a real network protocol stack point, the caller must do those checks.
     *
     * @param protocol
     *            must not be null; recommended to represent one identifiable protocol wrapped by the Roger plugin
     *            controlling this identity
     * @param subnet
     *            must not be null
     * @param ports
     *            must not be null; for a range of ports, both the min and the max may be set to the same value; use
     *            Range.is() to create the Range object
     * @param singleHost
     *            true if and only if the facade controlling this network identity controls only an single IP address;
     *            backed by the {@link #isSingleHost()} method
     * @param singlePort
     *            true if and only if the facade controlling this network identity controls only a single port at the
     *            identified IP address; backed by the {@link #isSinglePort()} method
     */
    public Ipv4NetworkIdentity(String protocol, Ipv4Subnet subnet, Range<Integer> ports, boolean singleHost,
            boolean singlePort) {
        this.protocol = protocol;
        this.subnet = subnet;
        this.ports = ports;
        this.singleHost = singleHost;
        this.singlePort = singlePort;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Ipv4NetworkIdentity)) {
            return false;
        }
        Ipv4NetworkIdentity o = (Ipv4NetworkIdentity) other;
        if (!o.subnet.getCidrSignature().equals(this.subnet.getCidrSignature())) {
            return false;
        }
        if (!o.getPortRange().equals(this.ports)) {
            return false;
        }
        if (!o.getProtocol().equals(this.protocol)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal identities always hash alike.
        int result = 17;
        result = 37 * result + this.protocol.hashCode();
        result = 37 * result + this.subnet.getCidrSignature().hashCode();
        result = 37 * result + this.ports.hashCode();
        return result;
    }

    @Override
    public int compareTo(NetworkIdentity other) {
        // Any other NetworkIdentity implementation always sorts after this one.
        if (!(other instanceof Ipv4NetworkIdentity)) {
            return -1;
        }
        Ipv4NetworkIdentity o = (Ipv4NetworkIdentity) other;
        int cmp = protocol.compareTo(o.protocol);
        int cmp2 = new Ipv4SubnetComparator().compare(subnet, o.subnet);
        int cmp3;
        // check if the network identity being compared contains any of ports mapped to this object
        if (ports.isOverlappedBy(other.getPortRange())) {
            cmp3 = 0;
        } else if (ports.isBeforeRange(other.getPortRange())) {
            // check if this object's range is entirely before (less than) given range
            cmp3 = -1;
        } else {
            // if this object does not contain any of the mapped ports and is not before the range on the other object:
            // this object's range must be after (greater than) the given range
            cmp3 = 1;
        }
        // Protocol decides first, then the subnet overlap order, then the port overlap order. A 0
        // result needs the same protocol, overlapping subnets and overlapping ports.
        return (cmp == 0) ? ((cmp2 == 0) ? cmp3 : cmp2) : cmp;
    }

    @Override
    public String getHost() {
        return subnet.getAddress();
    }

    @Override
    public Integer getPort() {
        // The lower bound stands for the whole range, so 8000-8010 reports 8000.
        return ports.getMinimum();
    }

    @Override
    public Range<Integer> getPortRange() {
        return ports;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public Subnet getSubnet() {
        return subnet;
    }

    @Override
    public boolean isSingleHost() {
        return singleHost;
    }

    @Override
    public boolean isSinglePort() {
        return singlePort;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (":\nProtocol: " + this.protocol + "\nSubnet:\n" + subnet.toString()
                + "\nPort range:" + ports.toString());
    }
}
