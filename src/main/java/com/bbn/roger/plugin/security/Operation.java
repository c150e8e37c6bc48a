/*
 * Plain mutable holder for one operation: a request string with source and destination Subjects
 * and their domain strings. Each field has a matching setter and getter with no validation or
 * defaults, so a field left unset reads back as null.
 */
package com.bbn.roger.plugin.security;

import javax.security.auth.Subject;

public class Operation {
	private Subject dst;
	private String dstDomain;
	private String request;
	private Subject src;
	private String srcDomain;

	public Subject getDst() {
		return dst;
	}

	public String getDstDomain() {
		return dstDomain;
	}

	public String getRequest() {
		return request;
	}

	public Subject getSrc() {
		return src;
	}

	public String getSrcDomain() {
		return srcDomain;
	}

	public void setDst(final Subject dst) {
		this.dst = dst;
	}
	
	public void setDstDomain(final String dstDomain) {
		this.dstDomain = dstDomain;
	}
	
	public void setRequest(final String request) {
		this.request = request;
	}
	
	public void setSrc(final Subject src) {
		this.src = src;
	}
	
	public void setSrcDomain(final String srcDomain) {
		this.srcDomain = srcDomain;
	}
}
