/*
 * Mutable holder describing a requested service by type, name, protocol, format and version. Any
 * of the five can be replaced after construction, and toString prints all of them.
 */
package com.bbn.roger.gateway_chaining;

public class GatewayChainingServiceRequest {

	private String serviceType;
	private String serviceName;
	private String protocol;
	private String format;
	private String version;

	/**
	 * Arguments run in type, name, protocol, format, version order; all are Strings, so swapped
	 * arguments compile without error.
	 */
	public GatewayChainingServiceRequest(String serviceType, String serviceName, String protocol, String format, String version){
		
		this.serviceType = serviceType;
		this.serviceName = serviceName;
		this.protocol = protocol;
		this.format = format;
		this.version = version;
	}

	public String getFormat() {
		return format;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getVersion() {
		return version;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Example: values a, b, c, d, e print as GatewayChainingServiceRequest [serviceType=a,
	 * serviceName=b, protocol=c, format=d, version=e], and null fields print as null.
	 */
	@Override
	public String toString() {
		return "GatewayChainingServiceRequest [serviceType=" + serviceType
				+ ", serviceName=" + serviceName + ", protocol=" + protocol
				+ ", format=" + format + ", version=" + version + "]";
	}
	
	
}
