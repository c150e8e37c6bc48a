package com.bbn.roger.registry;

/**
 * Interface used to determine if an IP address is "in" this network or not
 * implementations based on host via cidr / netmask.
 */

public interface Subnet {

    /**
     * Return the address as a string.
     *
     * @return Network address of this subnet
     */
    public String getAddress();

    /**
     * Return the address as an integer object.
     *
     * @return Network address of this subnet
     */
    public Number getAddressNumber();

    /**
     * Return a long representing the number of addresses that this network could
     * contain.
     *
     * @return Number of address in subnet
     */
    public long getAddressCount();

    /**
     * Return the broadcast address as a string.
     *
     * @return Broadcast address for subnet
     */
    public String getBroadcastAddress();

    /**
     * Return the broadcast address as an integer object.
     *
     * @return Broadcast address for subnet
     */
    public Number getBroadcastAddressNumber();

    /**
     * Return the CIDR signature.
     *
     * @return CIDR signature
     */
    public String getCidrSignature();

    /**
     * Get the subnet's low address.
     *
     * @return Lowest address in the subnet
     */
    public String getLowAddress();

    /**
     * Return the low address as an integer object.
     *
     * @return get the lowest network address of the subnet
     */
    public Number getLowAddressNumber();

    /**
     * Return the high address for the subnet as a string.
     *
     * @return Highest address for subnet
     */
    public String getHighAddress();

    /**
     * Return the high address as an integer object.
     *
     * @return get the highest address in the subnet
     */
    public Number getHighAddressNumber();

    /**
     * Return the netmask as a string.
     *
     * @return netmask address for the subnet
     */
    public String getNetmask();

    /**
     * Return the netmask as an integer object.
     *
     * @return netmask for the subnet
     */
    public Number getNetmaskNumber();

    /**
     * Return the network address as a string.
     *
     * @return network address for this subnet.
     */
    public String getNetworkAddress();

    /**
     * Return the network address as an integer object.
     *
     * @return network address for subnet
     */
    public Number getNetworkAddressNumber();

    /**
     * Return true if the address in integer form is in bounds of this subnet.
     *
     * @param address the IP address in integer form
     * @return true if the IPv4 address is in the subnet
     */
    public boolean isInRange(int address);

    /**
     * Return true if the given string IPv4 address is within the subnet.
     *
     * @param address the IP address in String form
     * @return true if the given string IPv4 address is within the subnet.
     */
    public boolean isInRange(String address);

    /**
     * A wildcard IPv4 is a netmask that is all 0's.
     *
     * @return whether or not this is a wildcard netmask
     */
    public boolean isWildcard();

    /**
     * Return all the addresses in the subnet as a string array.
     *
     * @return all the addresses in the subnet as a string
     */
    public String[] getAllAddresses();

    /**
     * Print all the network addresses associated with this subnet.
     *
     * @return a string with all the addresses in the subnet
     */
    public String printAllAddresses();

    /**
     * Convert an address to an integer.
     *
     * @param ipAddress The string address
     * @return int representation
     */
    public int asInteger(String ipAddress);

}
