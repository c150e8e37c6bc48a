package com.bbn.roger.registry;

import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.net.UnknownHostException;

/**
 * Factory for Subnet objects.
 */

public interface SubnetFactory {
    /**
     * Return a Subnet object based on the specified CIDR notation address.
     *
     * @param cidr The CIDR IPv4 notation address
     * @return Subnet object
     * @throws RogerInstantiationException when method encounters difficulty creating a Subnet object
     */
    public Subnet makeIpv4Subnet(String cidr) throws RogerInstantiationException;

    /**
     * Return a Subnet object based on the specified address and netmask.
     *
     * @param address The IPv4 address of the subnet
     * @param netmask The netmask of the subnet should be {@code V.W.X.Y} notation
     * @return Subnet object
     * @throws RogerInstantiationException when method encounters difficulty creating a Subnet object
     */
    public Subnet makeIpv4Subnet(String address, String netmask) throws RogerInstantiationException;

    /**
     * Return a Subnet object based on the specified hostname.
     *
     * @param hostname The hostname to generate a subnet from
     * @return Subnet object
     * @throws RogerInstantiationException when method encounters difficulty creating a Subnet object
     * @throws UnknownHostException        when the hostname cannot be resolved
     */
    public Subnet makeHostnameSubnet(String hostname) throws RogerInstantiationException, UnknownHostException;
}
