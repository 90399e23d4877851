package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A cache key or variable name, or "(key).getter".
 */
public class InputParam {

	@XStreamAsAttribute
	private String value;

	public String getValue() {
		return value;
	}
}
