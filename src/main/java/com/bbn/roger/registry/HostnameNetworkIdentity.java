package com.bbn.roger.registry;

import java.net.UnknownHostException;

import org.apache.commons.lang3.Range;

/* Network identity for a single host given by a hostname subnet.

TODO enhance class for IPv6
*/
public class HostnameNetworkIdentity implements NetworkIdentity {
	
	private final String protocol;
	private final Subnet subnet;
	private final String hostname;
	private final Range<Integer> ports;
	private final boolean singleHost;
	private final boolean singlePortboolean;
	/** Protocol is something like "udp".
	 * The host is taken from the subnet's hostname.
	 * @param protocol the protocol being specified, for example, "udp".
	 * @param subnet the subnet of the host, for example one created from "10.1.2.6".
	 * @param ports a Range of ports to use
	 * @param singlePortboolean - returns true if the Range is over a single port. 
	 * 
	 * @throws UnknownHostException if an unknown host is specified
	 */
	public HostnameNetworkIdentity(String protocol, HostnameSubnet subnet, Range<Integer> ports, boolean singlePortboolean) throws UnknownHostException{
		// singleHost is always true because the identity is built from one hostname.
		// singlePortboolean is taken from the caller as given and is not derived from ports.
		this.protocol = protocol;
		this.hostname = subnet.getHostname();
		this.ports = ports;
		this.singleHost = true;
		this.singlePortboolean = singlePortboolean;
		this.subnet = subnet;
	}
	
	public boolean equals(Object rhs) {
		if (rhs == this) {
			return true; //Equals of self
		}

		if (!(rhs instanceof HostnameNetworkIdentity)) {
			return false;
		}
		
		HostnameNetworkIdentity subnet = (HostnameNetworkIdentity)rhs;
		
		if (!subnet.subnet.getCidrSignature().equals(this.subnet.getCidrSignature())) {
			return false;
		}
		
		if (!subnet.getPortRange().equals(this.ports)) {
			return false;
		}
		
		if (!subnet.getProtocol().equals(this.protocol)) {
			return false;
		}
		
		return true;
	}
	
	public int hashCode(){
		int result = 17;
		// Hashes the same three fields that equals compares, so equal objects hash alike.
		result = 37 * result + protocol.hashCode();
		result = 37 * result + subnet.getCidrSignature().hashCode();
		result = 37 * result + ports.hashCode();
		return result;
	}
	@Override
	public int compareTo(NetworkIdentity o) {
		if(o instanceof HostnameNetworkIdentity){
			HostnameNetworkIdentity other = (HostnameNetworkIdentity)o;
			int protocolCompare = this.protocol.compareTo(other.protocol);
			int hostnameCompare = this.hostname.compareTo(other.hostname);
			int portsCompare;
			// Overlapping port ranges count as equal for ordering, so 8000-8010 and 8005-8020 give
			// 0. Disjoint ranges are ordered by which comes first.
			if(this.ports.isOverlappedBy(o.getPortRange()))
				portsCompare = 0;
			else if(this.ports.isBeforeRange(o.getPortRange()))
				portsCompare = -1;
			else
				portsCompare = 1;
			
			// Order is protocol first, then the hostname string, then the port range.
			if(protocolCompare == 0){
				if(hostnameCompare != 0){
					return hostnameCompare;
				} else {
					return portsCompare;
				}
			} else
				return protocolCompare;
		
		} else
			//Handle the case to prevent the order in which the objects are encountered
			//from changing the result
			return -1;
	}

	@Override
	public String getHost() {
		return hostname;
	}

	@Override
	public Integer getPort() {
		// Only the lower end of the range is reported as the single port.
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
	public boolean isSingleHost() {
		return singleHost;
	}

	@Override
	public boolean isSinglePort() {
		return singlePortboolean;
	}
	
	@Override
	public String toString(){
		return this.getClass().getSimpleName() + ":\n" +
				"Protocol: " + protocol + "\n" +
				"Subnet:\n" + subnet.toString() + "\n" +
				"Port range:" + ports.toString();
	}

	@Override
	public Subnet getSubnet() {
		return subnet;
	}
}
