/*
 * Resolves a hostname or address once, at construction, to its IPv4 text form, then precomputes a
 * /32 subnet around it. The address, netmask, network, broadcast, lowest and highest host address
 * and host count are each kept as a 32-bit int and most also as a dotted quad, all in final fields
 * that the getters return. Private helpers convert dotted quads to ints and back and build a
 * netmask from a prefix length, while toCidr does the reverse for callers. Range checks and
 * address listing work from the stored numbers, and the hostname text given to the constructor is
 * kept unchanged for getHostname.
 */
package com.bbn.roger.registry;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** A class to calculate various useful fields for a subnet (netmask, etc). 
 */
public class HostnameSubnet implements Subnet {
	
    /**
     * Text stored in the low and high address fields whenever the subnet has no host range, as in
     * the /31 and /32 case.
     */
    private static final String DEFAULT_ADDR = "0.0.0.0";
	/**
	 * Addresses are held as signed 32-bit ints, so a first octet of 128 or more gives a negative
	 * value, and the comparisons below work on these signed values.
	 */
	private final int addr;
	private final String addrString;
	private final int netmask;
	private final String netmaskString;
	private final int broadcastAddr;
	private final String broadcastAddrString;
	private final int networkAddr;
	private final String networkAddrString;
	private final int lowAddr;
	private final String lowAddrString;
	private final int highAddr;
	private final String highAddrString;
	private final int numAddresses;
	private final boolean isWildcardSubnet;
	private final String hostname;
	
	// CIDR signature representing this subnet information
	private final String cidrNotation;
	
	/** Specifies a Subnet from a hostname, which will be resolved immediately  (not every time).
	 * 
	 * @param cidrNotation a hostname or address to resolve.
	 * @throws UnknownHostException if the host is not resolveable.
	 */
	public HostnameSubnet(String cidrNotation) throws UnknownHostException {
		this.hostname = cidrNotation;
		
		// getByName resolves the name here and only here; splitting the address text on "/" keeps
		// whatever comes before any slash.
		String[] addrPieces = InetAddress.getByName(cidrNotation).getHostAddress().split("/");
		
		String address = addrPieces[0];
		String notation = address;
		
		this.addrString = notation;
		
		//TODO add IPv6 netmask support
		boolean ipv4 = address.matches(".*\\..*\\..*\\..*");
		// Java's getHostAddress writes IPv6 addresses in full eight-group form, so seven colons
		// match them. IPv6 text, and text matching neither pattern, is rejected.
		boolean ipv6 = address.matches(".*:.*:.*:.*:.*:.*:.*:.*");
		
		// Only text with three dots and not seven colons gets past this check, so maxBits below is
		// always 32.
		if(!ipv4 || ipv6)
			throw new UnknownHostException("Not handling IPv6 yet!");
		
		//32 and 128 are the address widths of IPv4 and IPv6, respectively
		int maxBits = ipv4 ? 32 : 128;
		isWildcardSubnet = false;
    	
    	notation += "/" + maxBits;
    	
    	this.cidrNotation = notation;
	    
	    this.addr = toInteger(address);
	    // The prefix is read back from the signature just built; 32 bits gives an all-ones mask
	    // (-1), so the network and broadcast values both equal the address itself.
	    this.netmask = toNetmask(Integer.parseInt(notation.split("/")[1]));
	    this.netmaskString = toAddressString(netmask);
	    this.networkAddr = addr & netmask;
	    this.networkAddrString = toAddressString(networkAddr);
	    this.broadcastAddr = networkAddr | (~netmask);
	    this.broadcastAddrString = toAddressString(broadcastAddr);
	    
	    //Valid hosts on a subnet are all numerically above the network address and below
	    //the broadcast address
	    
	    if(maxBits == 31 || maxBits == 32){
	    	// A /31 or /32 prefix leaves no hosts between network and broadcast, so the host range
	    	// is zeroed and is31or32Subnet can detect it by the zero count.
	    	this.lowAddr = 0;
	    	this.lowAddrString = DEFAULT_ADDR;
	    	this.highAddr = 0;
	    	this.highAddrString = DEFAULT_ADDR;
	    	this.numAddresses = 0;
	    }
	    else{
		    this.lowAddr = networkAddr + 1;
		    this.lowAddrString = toAddressString(lowAddr);
		    this.highAddr = broadcastAddr - 1;
		    this.highAddrString = toAddressString(highAddr);
		    this.numAddresses = highAddr - lowAddr + 1;
	    }
	}
	
	private static String toAddressString(int address){
		String[] parts = new String[4];
		int octet;
		int mask = 0xFF000000;
		int index = 0;
		for(int i=24;i>=0;i-=8){
			octet = (mask & address) >> (i);
			// The mask sign-extends as it shifts and >> is arithmetic, so extra high bits can
			// remain; masking with 0xFF keeps exactly one octet.
			parts[index] = Integer.toString(octet & 0xFF);
			index++;
			mask >>= 8;
		}
		return String.join(".", parts);
	}
	
	/** Converts a dotted-quad address to a CIDR integer
	 * 
	 * @param address a dotted-quad form of an IPv4 netmask
	 * @return the number of leading one bits of this address
	 */
	public static int toCidr(String address){
		// Widened to long and cut to the low 32 bits so that the top bit tests as unsigned.
		long addr = toInteger(address);
		addr = addr & 0xFFFFFFFFL;
	    long[] powersOfTwo = new long[32];
	    long mask = 0x80000000L;
	    for(int i=0;i<32;i++){
	    	powersOfTwo[i] = mask;
	    	mask = mask >> 1;
	    }
	    int cidr = 0;
	    for(cidr=0;cidr < 32;cidr++){
	    	if ((powersOfTwo[cidr] & addr) == 0)
	    		break;
	    }
	    return cidr;
	}
	
	private static int toInteger(String address){
		String[] addrPieces = address.split("\\.");
		int network = 0;
		for(int i=0;i<addrPieces.length;i++){
			network += Integer.parseInt(addrPieces[i]);
			if(i<addrPieces.length-1)
				network = network << 8;
		}
		return network;
	}

	@Override
	public boolean isWildcard() {
		return isWildcardSubnet;
	}

	@Override
	public String getAddress() {
		return addrString;
	}
	
	@Override
	public Number getAddressNumber() {
		return addr;
	}

	@Override
	public String getCidrSignature() {
		return cidrNotation;
	}
	
	@Override
	public String getNetmask() {
		return netmaskString;
	}
	
	@Override
	public Number getNetmaskNumber() {
		return netmask;
	}

	@Override
	public String getLowAddress() {
		return lowAddrString;
	}

	@Override
	public Number getLowAddressNumber() {
		return lowAddr;
	}
	
	@Override
	public String getHighAddress() {
		return highAddrString;
	}

	@Override
	public Number getHighAddressNumber() {
		return highAddr;
	}

	@Override
	public String getNetworkAddress() {
		return networkAddrString;
	}

	@Override
	public Number getNetworkAddressNumber() {
		return networkAddr;
	}

	@Override
	public String getBroadcastAddress() {
		return broadcastAddrString;
	}

	@Override
	public Number getBroadcastAddressNumber() {
		return broadcastAddr;
	}

	@Override
	public long getAddressCount() {
		return numAddresses;
	}

	@Override
	public int asInteger(String address) {
		return toInteger(address);
	}

	@Override
	public String[] getAllAddresses() {
		
		// Fills one entry per host from lowAddr to highAddr, indexed by offset from lowAddr; a
		// zero count returns an empty array.
		int addrs = numAddresses;
		
		if(addrs > 0){
			String[] allAddresses = new String[addrs];
			for(int addr=lowAddr;addr<=highAddr;addr++){
				allAddresses[addr-lowAddr] = toAddressString(addr);
			}
			return allAddresses;
		} else
			return new String[0];
	}

	@Override
	public boolean isInRange(String address) {
		if(isWildcardSubnet)
			return true;
		// Both bounds are strict, so the network and broadcast addresses themselves are excluded.
		int convertedAddress = toInteger(address);
		if(convertedAddress > networkAddr && convertedAddress < broadcastAddr)
			return true;
		else
			return false;
	}

	@Override
	public boolean isInRange(int address) {
		if(isWildcardSubnet)
			return true;
		if(address > networkAddr && address < broadcastAddr)
			return true;
		else
			return false;
	}

	@Override
	public String printAllAddresses() {
		StringBuilder builder = new StringBuilder(500);
		builder.append("=== Addresses ===");
		for(String address : getAllAddresses()){
			builder.append("\n\t");
			builder.append(address);
		}
		return builder.toString();
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder(150);
		builder.append("CIDR Signature: ");
		builder.append(cidrNotation);
		builder.append("\nAddress: ").append(addrString);
		builder.append("\nNetmask: ").append(netmaskString);
		builder.append("\nNetwork Address: ").append(networkAddrString);
		builder.append("\nBroadcast Address: ").append(broadcastAddrString);
		builder.append("\nLow Address: ").append(lowAddrString);
		builder.append("\nHigh Address: ").append(highAddrString);
		builder.append("\nAddress Count: ").append(numAddresses);
		builder.append("\nIs Wildcard: ").append(isWildcardSubnet);
		return builder.toString();
    }

	/**
	 * True only for a subnet that has no host range and is not a wildcard, which is the state the
	 * constructor leaves for /31 and /32 prefixes.
	 */
	static boolean is31or32Subnet(HostnameSubnet subnet) {
		return subnet.getAddressCount() == 0 && !subnet.isWildcard();
	}
	
	/**
	 * Builds the given number of one bits at the bottom, skipping the shift after the last one,
	 * then moves them to the top; toNetmask(24) builds 0xFFFFFF and shifts it by 8 to 0xFFFFFF00,
	 * which is 255.255.255.0.
	 */
	private static int toNetmask(int bits){
		int ceiling = 32 - bits;
		int mask = 0;
		
		while(bits>0){
			mask = mask + 1;
			if(bits>1)
				mask = mask << 1;
			bits--;
		}
		mask = mask << ceiling;
		return mask;
	}
	
	/**
	 * Returns the text passed to the constructor, not the resolved address.
	 */
	public String getHostname() {
		return hostname;
	}
}
