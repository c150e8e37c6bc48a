/*
 * Collects a network identity's protocol, address or hostname, and ports from a config map, a URI
 * or setter calls, then getResult turns them into an Ipv4NetworkIdentity, HostnameNetworkIdentity
 * or HostnameNetworkIdentityURL. The address may be held as an address/mask pair, CIDR text, a
 * hostname or a ready Subnet, and the setters clear the competing address forms so that only one
 * remains. getResult builds the subnet through SubnetFactoryImpl when none was given, checks the
 * ports, and picks the identity type from the subnet type and resolveHostnames. A port or port
 * range must be set before getResult is called.
 */
package com.bbn.roger.registry;

import static com.bbn.roger.plugin.io.attribute.BasicClientConfigAttributes.OptionalArguments.REMOTE_CIDR_SIGNATURE_ATTR;
import static com.bbn.roger.plugin.io.attribute.BasicClientConfigAttributes.OptionalArguments.REMOTE_IP_ADDRESS_ATTR;
import static com.bbn.roger.plugin.io.attribute.BasicClientConfigAttributes.OptionalArguments.REMOTE_NETWORK_MASK_ATTR;
import static com.bbn.roger.plugin.io.attribute.BasicClientConfigAttributes.RequiredArguments.PROTOCOL_ATTR;

import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.io.IntegerComparator;
import com.bbn.roger.plugin.io.attribute.BasicClientConfigAttributes.OptionalArguments;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Range;

public class NetworkIdentityBuilderImpl implements NetworkIdentityBuilder {
    /**
     * Ports outside 0..65535 make getResult throw; 0 and 65535 themselves are accepted.
     */
    private static final int MIN_PORT = 0;
    private static final int MAX_PORT = 65535;
    /**
     * getResult tries these in order: addr with mask, then cidrNotation, then hostname; a Subnet
     * passed to setSubnet(Subnet) takes precedence over all of them.
     */
    private String protocol, addr, mask, cidrNotation, hostname;
    private Range<Integer> portRange;
    /**
     * Both flags start false and are only ever set to true, by getResult.
     */
    private boolean isSingleHost = false;
    private boolean isSinglePort = false;
    private Subnet subnet = null;
    /**
     * Set by readAttributesFromURI; getResult reuses it for a hostname with resolution off instead
     * of building a new URI.
     */
    private URI uri;
    /**
     * When false, a hostname subnet yields a HostnameNetworkIdentityURL built from a URI instead
     * of a HostnameNetworkIdentity.
     */
    private boolean resolveHostnames = true;

    public static final String IPV4_REGEX =
            "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}" +
                    "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

    /**
     * Rejects a single port given together with either end of a range; otherwise
     * readAttributesFromConfig would use the range and ignore the single port.
     */
    private void checkConfusingPortConfig(final Map<String, Object> fields)
            throws InsufficientConfigurationException {
        final boolean confusingConfig = ((fields.containsKey(OptionalArguments.REMOTE_PORT_ATTR.toString())
                && fields.containsKey(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString()))
                || (fields.containsKey(OptionalArguments.REMOTE_PORT_ATTR.toString())
                && fields.containsKey(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString())));
        if (confusingConfig) {
            throw new InsufficientConfigurationException("Port configuration is confusing. Did you specify the same field twice?");
        }
    }

    /**
     * Rejects CIDR text combined with an address or a mask; otherwise readAttributesFromConfig
     * would take the CIDR and drop the other fields.
     */
    private void checkConfusingSubnetConfig(final Map<String, Object> fields)
            throws InsufficientConfigurationException {
        final boolean confusingConfig = ((fields.containsKey(OptionalArguments.REMOTE_CIDR_SIGNATURE_ATTR.toString())
                && fields.containsKey(OptionalArguments.REMOTE_NETWORK_MASK_ATTR.toString()))
                || (fields.containsKey(OptionalArguments.REMOTE_CIDR_SIGNATURE_ATTR.toString())
                && fields.containsKey(OptionalArguments.REMOTE_IP_ADDRESS_ATTR.toString())));
        if (confusingConfig) {
            throw new InsufficientConfigurationException("Subnet configuration is confusing. Did you specify the same field twice?");
        }
    }

    /**
     * Requires the min and max ports to appear together, so a lone end throws before any field is
     * stored.
     */
    private void checkUnclosedPortRange(final Map<String, Object> fields)
            throws InsufficientConfigurationException {
        final boolean missingMinPort = fields.containsKey(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString())
                && !fields.containsKey(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString());
        final boolean missingMaxPort = fields.containsKey(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString())
                && !fields.containsKey(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString());
        if (missingMinPort || missingMaxPort) {
            throw new InsufficientConfigurationException("If one end of the port range is specified, then the other end must be specified as well");
        }
    }

    /**
     * Checks both ends against 0..65535; for example, 70000..70010 throws.
     */
    private void checkValidPortRange() throws RogerInstantiationException {
        if (portRange.getMinimum() < MIN_PORT || portRange.getMinimum() > MAX_PORT
                || portRange.getMaximum() < MIN_PORT || portRange.getMaximum() > MAX_PORT) {
            throw new RogerInstantiationException("Invalid port range: min: " + portRange.getMinimum()
                    + ", max: " + portRange.getMaximum());
        }
    }

    public static boolean isIPv4(final String str) {
        return Pattern.matches(IPV4_REGEX, str);
    }

    /**
     * Returns the protocol only if it is in the supported set; a missing key and an unsupported
     * value both throw InsufficientConfigurationException.
     */
    private String readAndCheckForSupportedProtocol(Map<String, Object> fields,
                                                    Set<String> protocols) throws InsufficientConfigurationException {
        if (!fields.containsKey(PROTOCOL_ATTR.toString())) {
            throw new InsufficientConfigurationException("Missing protocol field");
        }
        final String protocol = (String) fields.get(PROTOCOL_ATTR.toString());
        if (!protocols.contains(protocol)) {
            throw new InsufficientConfigurationException("Protocol " + protocol + " is not supported");
        }
        return protocol;
    }

    @Override
    public NetworkIdentity getResult() throws RogerInstantiationException {
        try {
            // Skipped when setSubnet(Subnet) supplied a subnet; otherwise the first available
            // address form decides which factory method is used.
            if (subnet == null) {
                SubnetFactory subnetFactory = new SubnetFactoryImpl();
                // An address without a mask is never used here; setIpAddr turns a lone address
                // into "/32" CIDR text instead.
                if (addr != null && mask != null) {
                    subnet = subnetFactory.makeIpv4Subnet(addr, mask);
                } else if (cidrNotation != null) {
                    subnet = subnetFactory.makeIpv4Subnet(cidrNotation);
                } else if (hostname != null) {
                    subnet = subnetFactory.makeHostnameSubnet(hostname);
                } else {
                    throw new RogerInstantiationException("Subnet not specified");
                }
            }
            // portRange must already be set, because this check and the comparison below read it
            // directly.
            checkValidPortRange();
            if (portRange.getMinimum().equals(portRange.getMaximum())) {
                isSinglePort = true;
            }
            if (subnet instanceof Ipv4Subnet) {
                // When Ipv4Subnet.is31or32Subnet accepts the subnet, the identity is flagged as a
                // single host.
                if (Ipv4Subnet.is31or32Subnet((Ipv4Subnet) subnet)) {
                    isSingleHost = true;
                }
                return new Ipv4NetworkIdentity(protocol, (Ipv4Subnet) subnet, portRange,
                        isSingleHost, isSinglePort);
            } else if (resolveHostnames && subnet instanceof HostnameSubnet) {
                return new HostnameNetworkIdentity(protocol, (HostnameSubnet) subnet,
                        portRange, isSinglePort);
            } else if (subnet instanceof HostnameSubnet) {
                if (uri == null) {
                    final int uriPort = portRange.getMinimum().equals(portRange.getMaximum())
                            ? portRange.getMinimum() : -1;
                    uri = new URI(protocol, null, hostname, uriPort, null, null, null);
                }
                return new HostnameNetworkIdentityURL(uri.toString());
            }
            // Reached when the subnet is neither an Ipv4Subnet nor a HostnameSubnet, such as some
            // other Subnet passed to setSubnet(Subnet).
            throw new RogerInstantiationException("Network Identity subnet is not an Ipv4 subnet or expected hostname configuration");
        } catch (UnknownHostException | MalformedURLException | URISyntaxException e) {
            // Checked errors from subnet creation and URI building are wrapped, so callers see
            // only RogerInstantiationException.
            throw new RogerInstantiationException(e);
        }
    }

    @Override
    public NetworkIdentityBuilder readAttributesFromConfig(Map<String, Object> fields,
                                                           Set<String> protocols)
            throws InsufficientConfigurationException {
        // The three consistency checks and the protocol check run before any address field is
        // stored, so a config rejected by them leaves those fields unchanged.
        checkConfusingSubnetConfig(fields);
        checkConfusingPortConfig(fields);
        checkUnclosedPortRange(fields);
        protocol = readAndCheckForSupportedProtocol(fields, protocols);
        // Address sources are taken in the order CIDR, address plus mask, lone address, hostname;
        // the earlier checks guarantee that a CIDR entry never coexists with an address or a mask.
        if (fields.containsKey(REMOTE_CIDR_SIGNATURE_ATTR.toString())) {
            cidrNotation = (String) fields.get(REMOTE_CIDR_SIGNATURE_ATTR.toString());
        } else if (fields.containsKey(REMOTE_IP_ADDRESS_ATTR.toString()) &&
                fields.containsKey(REMOTE_NETWORK_MASK_ATTR.toString())) {
            addr = (String) fields.get(REMOTE_IP_ADDRESS_ATTR.toString());
            mask = (String) fields.get(REMOTE_NETWORK_MASK_ATTR.toString());
        } else if (fields.containsKey(REMOTE_IP_ADDRESS_ATTR.toString())) {
            setIpAddr((String) fields.get(REMOTE_IP_ADDRESS_ATTR.toString()));
        } else if (fields.containsKey(OptionalArguments.REMOTE_HOSTNAME_ATTR.toString())) {
            hostname = (String) fields.get(OptionalArguments.REMOTE_HOSTNAME_ATTR.toString());
            // The resolve flag is read only alongside a hostname and must be a Boolean;
            // address-based configs ignore it.
            if (fields.containsKey(OptionalArguments.RESOLVE_HOSTNAME_ATTR.toString())) {
                resolveHostnames =
                        (Boolean) fields.get(OptionalArguments.RESOLVE_HOSTNAME_ATTR.toString());
            }
        } else {
            throw new InsufficientConfigurationException("Missing ip address/subnet field");
        }
        // Both ends present means a range, since the unclosed-range check already ruled out a lone
        // end. A config with neither a range nor a port fails here, after the address fields were
        // stored.
        if (fields.containsKey(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString())
                && fields.containsKey(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString())) {
            setPortRange((Integer) fields.get(OptionalArguments.REMOTE_MIN_PORT_ATTR.toString()),
                    (Integer) fields.get(OptionalArguments.REMOTE_MAX_PORT_ATTR.toString()));
        } else if (fields.containsKey(OptionalArguments.REMOTE_PORT_ATTR.toString())) {
            setPort((Integer) fields.get(OptionalArguments.REMOTE_PORT_ATTR.toString()));
        } else {
            throw new InsufficientConfigurationException("Missing port field");
        }
        return this;
    }

    @Override
    public NetworkIdentityBuilder readAttributesFromURI(URI connectionPoint)
            throws RogerInstantiationException {
        // Kept so that getResult can reuse this exact URI if the host turns out to be a hostname
        // with resolution off.
        uri = connectionPoint;
        protocol = connectionPoint.getScheme();
        int port = connectionPoint.getPort();
        if (port == -1) {
            try {
                port = connectionPoint.toURL().getDefaultPort();
            } catch (MalformedURLException e) {
                throw new RogerInstantiationException("Port isn't set and couldn't convert URI to URL",
                        e);
            }
        }
        setPort(port);
        String host = connectionPoint.getHost();
        boolean isIpv4 = isIPv4(host);
        // Seven colons, as in a fully written eight-group IPv6 address, count as IPv6; compressed
        // forms such as "::1" have fewer colons and fall to the hostname branch.
        boolean isIpv6 = host.matches(".*:.*:.*:.*:.*:.*:.*:.*");
        // if it's neither an IPv4 nor IPv6 address, it's probably a hostname.
        if (isIpv4 || isIpv6) {
            // Addresses become one-host CIDR text through setIpAddr.
            setIpAddr(host);
        } else {
            this.hostname = host;
        }
        return this;
    }

    @Override
    public NetworkIdentityBuilder setIpAddr(String ipAddressStr) {
        // addr and mask must be cleared because getResult tries the address/mask pair before CIDR
        // text; if left set, they would override the "/32" value.
        if (addr != null) {
            addr = null;
        }
        if (mask != null) {
            mask = null;
        }
        cidrNotation = ipAddressStr + "/32";
        return this;
    }

    @Override
    public NetworkIdentityBuilder setSubnet(String cidrNotation) {
        // Cleared for the same reason as in setIpAddr: in getResult, a leftover address/mask pair
        // would win over this CIDR text.
        if (addr != null) {
            addr = null;
        }
        if (mask != null) {
            mask = null;
        }
        this.cidrNotation = cidrNotation;
        return this;
    }

    @Override
    public NetworkIdentityBuilder setSubnet(String ipAddressStr, String networkMaskStr) {
        // Clears the CIDR text so that only the address/mask pair remains as the address form.
        if (cidrNotation != null) {
            cidrNotation = null;
        }
        this.addr = ipAddressStr;
        this.mask = networkMaskStr;
        return this;
    }

    @Override
    public NetworkIdentityBuilder setSubnet(Subnet subnet) {
        // A subnet set here makes getResult skip the factory step; the hostname field is still
        // used if a URI must be built.
        this.subnet = subnet;
        return this;
    }

    /**
     * Stored as a one-port range, e.g. 8080 gives 8080..8080, which getResult marks as a single
     * port.
     */
    @Override
    public NetworkIdentityBuilder setPort(int singlePort) {
        portRange = Range.between(singlePort, singlePort, new IntegerComparator());
        return this;
    }

    @Override
    public NetworkIdentityBuilder setPortRange(int min, int max) {
        // Neither end is checked against 0..65535 until getResult runs.
        portRange = Range.between(min, max, new IntegerComparator());
        return this;
    }

    @Override
    public NetworkIdentityBuilder setProtocol(final String protocol) {
        // Replaces any protocol already stored by readAttributesFromConfig or
        // readAttributesFromURI.
        this.protocol = protocol;
        return this;
    }

    @Override
    public void setResolveHostnames(final boolean resolveHostnames) {
        // Takes effect only if called before getResult; readAttributesFromConfig may overwrite it
        // when the config has both a hostname and the resolve flag.
        this.resolveHostnames = resolveHostnames;
    }
}
