package com.bbn.roger.registry;

/**
 * IPv4 Subnet model.
 *
 * @see Subnet
 *
 */
public class Ipv4Subnet implements Subnet {
    // use Ipv4Subnet.getWildcardSubnet() to get this one referenced publicly
    private static final Ipv4Subnet WILDCARD_SUBNET = new Ipv4Subnet(true);

    /**
     * Placeholder text for the low and high bounds of /31 and /32 subnets and for every string
     * field of the wildcard subnet.
     */
    private static final String DEFAULT_ADDR = "0.0.0.0";

    /**
     * CLI for testing.
     *
     * @param args
     *            unused
     */
    public static void main(String[] args) {
        System.out.println(Integer.toBinaryString(Ipv4Subnet.toInteger("10.10.1.97")));
        System.out.println(Integer.toHexString(Ipv4Subnet.toInteger("10.10.1.97")));
        System.out.println(Ipv4Subnet.toAddressString(Ipv4Subnet.toInteger("10.10.1.97")));
        // 23 leading one bits followed by 9 zero bits give 0xFFFFFE00, which prints as
        // 255.255.254.0.
        int mask = Ipv4Subnet.toNetmask(23);
        System.out.println(Ipv4Subnet.toAddressString(mask));
        System.out.println(Integer.toHexString(mask));
        System.out.println(Integer.toBinaryString(mask));
        System.out.println(Integer.toBinaryString(0b100000000));
        Subnet subnet = new Ipv4Subnet("10.10.1.97/23");
        System.out.println(subnet.toString());
        System.out.println(subnet.printAllAddresses());
        System.out.println(Integer.toBinaryString(65536));
    }

    /**
     * Each octet is masked out and shifted down. The trailing & 0xff matters because >> copies the
     * sign bit: 0xC0000000 >> 24 gives 0xFFFFFFC0, and the mask turns that back into 192.
     */
    private static String toAddressString(int addr) {
        String[] octets = new String[4];
        int[] octetMasks = { 0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff };
        int shifter = 24;

        for (int i = 0; i < 4; ++i) {
            int octetMasked = (addr & octetMasks[i]);
            int octet = (octetMasked >> shifter) & 0x000000ff;
            octets[i] = Integer.toString(octet);
            shifter -= 8;
        }
        return String.join(".", octets);
    }

    private static int toCidr(String netmask) {
        long addr = Ipv4Subnet.toInteger(netmask) & 0xFFFFFFFFL;
        long[] masks = new long[32];
        long mask = 0x80000000L;
        for (int i = 0; i < 32; ++i) {
            masks[i] = mask;
            mask = mask >> 1;
        }
        int cidr = 0;
        for (; cidr < 32; ++cidr) {
            if ((masks[cidr] & addr) == 0) {
                break;
            }
        }
        return cidr;
    }

    private static int toInteger(String addr) {
        String[] octets = addr.split("\\.");
        int result = 0;
        for (int i = 0; i < octets.length; i++) {
            result += Integer.parseInt(octets[i]);
            if (i < octets.length - 1) {
                result = result << 8;
            }
        }
        return result;
    }

    /**
     * Build the integer netmask for a prefix length.
     *
     * @param cidr
     *            prefix length in bits
     * @return integer netmask with the given number of leading one bits
     */
    private static int toNetmask(int cidr) {
        // Adds cidr one bits in the low positions, with no shift after the final bit, then shifts
        // them left by 32 - cidr. A cidr of 32 gives all ones. A cidr of 0 leaves the mask at 0,
        // and Java reduces the shift by 32 to a shift by 0, so the result stays 0.
        int bits = 32 - cidr;
        int mask = 0;
        while (cidr > 0) {
            ++mask;
            if (cidr > 1) {
                mask = mask << 1;
            }
            --cidr;
        }
        mask = mask << bits;
        return mask;
    }

    // ivars
    private final String cidrNotation;
    private final String addrString;
    private final int prefixLength;
    private final int addr;
    private final int netmask;
    private final String netmaskString;
    private final int networkAddr;
    private final String networkAddrString;
    private final int broadcastAddr;
    private final String broadcastAddrString;
    private final int lowAddr;
    private final String lowAddrString;
    private final int highAddr;
    private final String highAddrString;
    /**
     * Usable hosts only, so the network and broadcast addresses are left out.
     */
    private final int numAddresses;
    private final boolean isWildcardSubnet;

    /**
     * Parse CIDR notation into a network.
     *
     * @param cidrNotation
     *            input CIDR notation - assumes already validated as valid
     *
     */
    public Ipv4Subnet(String cidrNotation) {
        this.isWildcardSubnet = false;
        this.cidrNotation = cidrNotation;
        this.addrString = cidrNotation.split("/")[0];
        // Expects exactly one "/" with a numeric prefix after it; no parse error is caught here.
        this.prefixLength = Integer.parseInt(cidrNotation.split("/")[1]);
        this.addr = toInteger(this.addrString);
        this.netmask = toNetmask(Integer.parseInt(cidrNotation.split("/")[1]));
        this.netmaskString = toAddressString(this.netmask);
        this.networkAddr = this.addr & this.netmask;
        this.networkAddrString = toAddressString(this.networkAddr);
        this.broadcastAddr = this.networkAddr | (netmask ^ 0xFFFFFFFF);
        this.broadcastAddrString = toAddressString(this.broadcastAddr);
        // In a /31 or /32 there is no address strictly between network and broadcast, so the
        // bounds fall back to 0 and the count to 0. That zero count is what is31or32Subnet checks.
        if (this.prefixLength != 31 && this.prefixLength != 32) {
            // normal calculations
            this.lowAddr = this.networkAddr + 1;
            this.lowAddrString = toAddressString(this.lowAddr);
            this.highAddr = this.broadcastAddr - 1;
            this.highAddrString = toAddressString(this.highAddr);
            // Equals 2^(32 - prefix) - 2; for /23 that is 510.
            this.numAddresses = this.highAddr - this.lowAddr + 1;
        } else {
            // 31 and 32 subnets: no usable host range
            this.lowAddr = 0;
            this.lowAddrString = Ipv4Subnet.DEFAULT_ADDR;
            this.highAddr = 0;
            this.highAddrString = Ipv4Subnet.DEFAULT_ADDR;
            this.numAddresses = 0;
        }
    }

    /**
     *
     * @param addr
     *            IPv4 address as string
     * @param netmask
     *            IPv4 netmask as string
     */
    public Ipv4Subnet(String addr, String netmask) {
        this.isWildcardSubnet = false;
        // The prefix is recovered by counting leading ones, so getCidrSignature uses the same form
        // as instances built from CIDR text.
        this.prefixLength = Ipv4Subnet.toCidr(netmask);
        this.cidrNotation = String.join("/", addr, Integer.toString(this.prefixLength));
        this.addrString = addr;
        this.addr = toInteger(this.addrString);
        // The mask is parsed from the caller's text rather than rebuilt from the prefix, and
        // netmaskString keeps that text unchanged.
        this.netmask = toInteger(netmask);
        this.netmaskString = netmask;
        this.networkAddr = this.addr & this.netmask;
        this.networkAddrString = toAddressString(this.networkAddr);
        this.broadcastAddr = this.networkAddr | (this.netmask ^ 0xFFFFFFFF);
        this.broadcastAddrString = toAddressString(this.broadcastAddr);
        if (this.prefixLength != 31 && this.prefixLength != 32) {
            // legal subnet: calculate as normal
            this.lowAddr = this.networkAddr + 1;
            this.lowAddrString = toAddressString(this.lowAddr);
            this.highAddr = this.broadcastAddr - 1;
            this.highAddrString = toAddressString(this.highAddr);
            this.numAddresses = this.highAddr - this.lowAddr + 1;
        } else {
            // 31 and 32 subnets: no usable host range
            this.lowAddr = 0;
            this.lowAddrString = Ipv4Subnet.DEFAULT_ADDR;
            this.highAddr = 0;
            this.highAddrString = Ipv4Subnet.DEFAULT_ADDR;
            this.numAddresses = 0;
        }
    }

    /**
     * Internal constructor for WILDCARD_SUBNET.
     *
     * @param isWildcardNotUsed
     *            value of the wildcard flag
     */
    private Ipv4Subnet(boolean isWildcardNotUsed) {
        this.isWildcardSubnet = isWildcardNotUsed;
        this.cidrNotation = "0.0.0.0/0";
        this.addrString = DEFAULT_ADDR;
        this.netmaskString = DEFAULT_ADDR;
        this.networkAddrString = DEFAULT_ADDR;
        this.broadcastAddrString = DEFAULT_ADDR;
        this.lowAddrString = DEFAULT_ADDR;
        this.highAddrString = DEFAULT_ADDR;
        this.addr = toInteger(this.addrString);
        this.prefixLength = 0;
        this.netmask = toInteger(this.netmaskString);
        this.networkAddr = toInteger(this.networkAddrString);
        this.broadcastAddr = toInteger(this.broadcastAddrString);
        this.lowAddr = toInteger(this.lowAddrString);
        this.highAddr = toInteger(this.highAddrString);
        this.numAddresses = 0;
    }

    @Override
    public int asInteger(String addr) {
        return Ipv4Subnet.toInteger(addr);
    }

    @Override
    public String[] getAllAddresses() {
        // Walks from low to high inclusive and stores each entry at offset i - lowAddr. With a
        // count of zero (/31, /32 or wildcard) it returns an empty array.
        if (this.numAddresses > 0) {
            String[] hosts = new String[this.numAddresses];
            for (int i = this.lowAddr; i <= this.highAddr; ++i) {
                hosts[i - this.lowAddr] = toAddressString(i);
            }
            return hosts;
        } else {
            return new String[] {};
        }
    }

    @Override
    public String getAddress() {
        return this.addrString;
    }

    @Override
    public long getAddressCount() {
        return this.numAddresses;
    }

    @Override
    public Number getAddressNumber() {
        return this.addr;
    }

    @Override
    public String getBroadcastAddress() {
        return this.broadcastAddrString;
    }

    @Override
    public Number getBroadcastAddressNumber() {
        return this.broadcastAddr;
    }

    @Override
    public String getCidrSignature() {
        return this.cidrNotation;
    }

    @Override
    public String getHighAddress() {
        return this.highAddrString;
    }

    @Override
    public Number getHighAddressNumber() {
        return this.highAddr;
    }

    @Override
    public String getLowAddress() {
        return this.lowAddrString;
    }

    @Override
    public Number getLowAddressNumber() {
        return this.lowAddr;
    }

    @Override
    public String getNetmask() {
        return this.netmaskString;
    }

    @Override
    public Number getNetmaskNumber() {
        return this.netmask;
    }

    @Override
    public String getNetworkAddress() {
        return this.networkAddrString;
    }

    @Override
    public Number getNetworkAddressNumber() {
        return this.networkAddr;
    }

    /**
     * Get a reference to the singleton instance of a wildcard Subnet.
     *
     * @return the wildcard subnet
     */
    public static Ipv4Subnet getWildcardSubnet() {
        return Ipv4Subnet.WILDCARD_SUBNET;
    }

    /**
     * Checks if the subnet is a 31 or 32 subnet, which require special comparison calculations.
     *
     * @param subnet
     *            subnet to check prefix length
     * @return whether it is a 31/32 subnet
     */
    static boolean is31or32Subnet(Ipv4Subnet subnet) {
        // In the constructors shown, a zero count comes only from prefix 31, prefix 32 or the
        // wildcard, so excluding the wildcard leaves just the /31 and /32 case.
        return (subnet.getAddressCount() == 0 && !subnet.isWildcardSubnet);
    }

    @Override
    public boolean isInRange(int addr) {
        if (this.isWildcardSubnet) {
            return true;
        }
        return (addr > this.networkAddr && addr < this.broadcastAddr);
    }

    @Override
    public boolean isInRange(String addr) {
        if (this.isWildcardSubnet) {
            return true;
        }
        // Uses the same parser as the constructors, so the string form compares in the same signed
        // int space as the stored bounds.
        int intAddr = toInteger(addr);
        return (intAddr > this.networkAddr && intAddr < this.broadcastAddr);
    }

    @Override
    public boolean isWildcard() {
        return this.isWildcardSubnet;
    }

    @Override
    public String printAllAddresses() {
        // Writes a heading and then one tab-indented line per usable host; a subnet with no hosts
        // yields only the heading.
        StringBuilder buffer = new StringBuilder(500);
        buffer.append("=== Addresses ===");
        for (String a : this.getAllAddresses()) {
            buffer.append("\n\t");
            buffer.append(a);
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder(150);
        buffer.append("CIDR Signature: ");
        buffer.append(this.cidrNotation);
        buffer.append("\nAddress: ");
        buffer.append(this.addrString);
        buffer.append("\nNetmask: ");
        buffer.append(this.netmaskString);
        buffer.append("\nNetwork Address: ");
        buffer.append(this.networkAddrString);
        buffer.append("\nBroadcast Address: ");
        buffer.append(this.broadcastAddrString);
        buffer.append("\nLow Address: ");
        buffer.append(this.lowAddrString);
        buffer.append("\nHigh Address: ");
        buffer.append(this.highAddrString);
        buffer.append("\nAddress Count: ");
        buffer.append(this.numAddresses);
        buffer.append("\nIs Wildcard: ");
        buffer.append(this.isWildcard());
        return buffer.toString();
    }
}
