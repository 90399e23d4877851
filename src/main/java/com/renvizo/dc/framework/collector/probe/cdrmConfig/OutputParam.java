/*
 * Holds the type and contentType attributes of an OutputParam element; either is null when its
 * attribute is absent.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class OutputParam {

	@XStreamAsAttribute
	private String type;

	@XStreamAsAttribute
	private String contentType;

	public String getType() {
		return type;
	}

	public String getContentType() {
		return contentType;
	}
}
