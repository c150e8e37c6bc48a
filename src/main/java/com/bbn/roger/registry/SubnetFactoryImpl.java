package com.bbn.roger.registry;

import java.net.UnknownHostException;

/**
 * Makes subnets from CIDR notation, an address and netmask, or a host name.
 */
public class SubnetFactoryImpl implements SubnetFactory {

    @Override
    public Subnet makeIpv4Subnet(String cidr) {
        return new Ipv4Subnet(cidr);
    }

    @Override
    public Subnet makeIpv4Subnet(String address, String netmask) {
        return new Ipv4Subnet(address, netmask);
    }

    @Override
    public Subnet makeHostnameSubnet(String hostname) throws UnknownHostException {
        return new HostnameSubnet(hostname);
    }
}
