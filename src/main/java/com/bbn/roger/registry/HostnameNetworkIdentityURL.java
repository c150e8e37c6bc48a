package com.bbn.roger.registry;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.Range;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Network identity backed by one URL. It is always a single host and a single port, and it has no
 * subnet.
 */
public class HostnameNetworkIdentityURL implements NetworkIdentity {
	private static final Logger LOGGER = LoggerFactory.getLogger(HostnameNetworkIdentityURL.class);

	private final URL url;
	
	/** A HostnameNetworkIdentityURL is a network identity consisting of an URL.  This is the most commonly used
	 * network identity implementation.  This class is immutable.
	 * 
	 * @param location an URL string for a location.
	 * @throws MalformedURLException thrown if the URL string is malformed.
	 */
	public HostnameNetworkIdentityURL(String location) throws MalformedURLException{
		// java.net.URL throws MalformedURLException for a string with no known protocol.
		this.url = new URL(location);
	}
	
	public HostnameNetworkIdentityURL(URL location) {
		this.url = location;
	}
	
    /**
     * Compares two URLs, excluding the "ref" fields.
     * Modified from URL class to accept null hosts
     *
     * @param url1 URL to compare
     * @param url2 URL to compare
     * @return {@code true} if and only if the two URLs are equal excluding the ref fields;
     *         {@code false} otherwise.
     */
	public static boolean urlQuickEquals(URL url1, URL url2) {
        // Compare the protocols.
		if (!(url1.getProtocol() == url2.getProtocol())){
	        // Protocols compare case-insensitively. The reference check above lets two null
	        // protocols match.
	        if (!(url1.getProtocol() != null && url1.getProtocol().equalsIgnoreCase(url2.getProtocol())))
	            return false;
		}

        // Compare the files.
		if (url1.getFile() != url2.getFile()){
			// file or ref is null
	        if (!(url1.getFile() != null && url1.getFile().equals(url2.getFile()))) 
	            return false;
		}

        // Compare the ports.
        int port1, port2;
        port1 = (url1.getPort() != -1) ? url1.getPort() : url1.getDefaultPort();
        port2 = (url2.getPort() != -1) ? url2.getPort() : url2.getDefaultPort();
        if (port1 != port2)
            return false;

        // Compare the hosts.
		if (url1.getHost() == null){ 
			// null host only handled here
	        if (!(url2.getHost() == null))
	            return false;
		}else{
	        // Hosts compare case-insensitively, and a null host matches only another null host.
	        if (!url1.getHost().equalsIgnoreCase(url2.getHost()))
	            return false;
		}
	
		return true;
    }
	
	@Override
	public boolean equals(Object o){
		if(o == this)
			return true;
		if(!(o instanceof HostnameNetworkIdentityURL)){
			return false;
		}else{
			HostnameNetworkIdentityURL other = (HostnameNetworkIdentityURL)o;
			
			// check nulls first
			if(url == null)
				return other.url == null;
			else if (other.url == null)
				return false;
			
			// URI equality is tried first. If either URL cannot be turned into a URI, the
			// field-by-field urlQuickEquals is used instead, and it ignores the ref part.
			try {
				// first try a comparison of the two URLs as URIs
				return url.toURI().equals(other.url.toURI()); 
			}catch (URISyntaxException e){
				// the above fails when errant host name characters present (like _ or [ )
				LOGGER.warn("Error creating URI from URL: {}", e);
				return urlQuickEquals(url, other.url);
			}
		}
	}



	@Override
	public Integer getPort() {
		// A URL with no explicit port yields -1, so the protocol default, such as 80 for http, is
		// reported instead.
		if(url.getPort() == -1)
			return url.getDefaultPort();
		else
			return url.getPort();
	}

	@Override
	public int compareTo(NetworkIdentity o) {
		//Quick check that only returns 0 when the two URLs are equal
		if(this.equals(o))
			return 0;
		
		//If the two objects aren't equal, then use other comparisons to finish the
		//comparison
		int protoComp = this.getProtocol().compareTo(o.getProtocol());
		// The steps run protocol, then host ignoring case, then ports, then class name. Each later
		// step only breaks ties left by the one before.
		if(protoComp!=0)
			return protoComp;

		int hostComp = this.getHost().compareToIgnoreCase(o.getHost());
		if(hostComp!=0)
			return hostComp;
		
		int portRangeComp = NetworkIdentity.comparePorts(this, o);
		if(portRangeComp!=0)
			return portRangeComp;
		
		//We only know that the two NetworkIdentity objects aren't equal
		//So return nonzero, for instance when only one of the NetworkIdentity objects is a 
		//HostnameNetworkIdentityURL object, since these aren't equal to other NetworkIdentity types
		return this.getClass().getName().compareToIgnoreCase(o.getClass().getName());
	}

	/**
	 * Hashes by URI to match the URI-based equals. A null URL hashes to 0, and every URL that
	 * cannot become a URI shares the constant 1.
	 */
	private static int hashURL(URL url){
		if(url == null)
			return 0;
		else {
			try {
				return url.toURI().hashCode();
			}catch(URISyntaxException e) {
				return 1;
			}
		}
	}
	
	@Override
	public String getHost(){
		return url.getHost();
	}

	@Override
	public Range<Integer> getPortRange() {
		// A single-port range, such as 8080..8080, built from the effective port.
		return Range.between(getPort(), getPort());
	}

	@Override
	public String getProtocol() {
		return url.getProtocol();
	}

	@Override
	public int hashCode(){
		int result = 7;
		result = 37* result + hashURL(this.url);
		return result;
	}

	@Override
	public boolean isSingleHost() {
		return true;
	}

	@Override
	public boolean isSinglePort() {
		return true;
	}

	@Override
	public String toString(){
		return this.getClass().getSimpleName() + ":URL: " + url;
	}

	@Override
	public URI getURI() throws URISyntaxException {
		// don't think this is really encoding any characters
		String uri = getProtocol() + "://" + getHost() + ":" + getPort();
		return new URI(uri);
	}

	@Override
	public Subnet getSubnet() {
		// A URL identity has no subnet, so callers must handle null here.
		return null;
	}
}
