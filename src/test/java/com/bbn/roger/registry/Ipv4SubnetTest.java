/*
 * Checks Ipv4Subnet's address arithmetic for a subnet given in CIDR form and one given as an
 * address with a netmask.
 */
package com.bbn.roger.registry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The subnet arithmetic that Ipv4Subnet's main prints. */
public class Ipv4SubnetTest {

    @Test
    public void cidrNotationGivesNetworkBroadcastAndHostRange() {
        // A prefix of 23 leaves 9 host bits, which gives 512 addresses. Taking away the network
        // and broadcast addresses leaves 510.
        Ipv4Subnet subnet = new Ipv4Subnet("10.10.1.97/23");
        assertEquals("255.255.254.0", subnet.getNetmask());
        assertEquals("10.10.0.0", subnet.getNetworkAddress());
        assertEquals("10.10.1.255", subnet.getBroadcastAddress());
        assertEquals("10.10.0.1", subnet.getLowAddress());
        assertEquals("10.10.1.254", subnet.getHighAddress());
        assertEquals(510, subnet.getAddressCount());
    }

    @Test
    public void netmaskFormCountsThePrefixAndPointToPointHasNoHosts() {
        Ipv4Subnet subnet = new Ipv4Subnet("192.168.5.9", "255.255.255.252");
        assertEquals("192.168.5.9/30", subnet.getCidrSignature());
        assertArrayEquals(new String[] { "192.168.5.9", "192.168.5.10" }, subnet.getAllAddresses());
        assertEquals(0, new Ipv4Subnet("192.168.5.9/31").getAddressCount());
    }
}
