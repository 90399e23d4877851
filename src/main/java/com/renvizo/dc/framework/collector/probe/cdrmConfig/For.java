package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Steps run for each element of cached data; each is "variable:key".
 */
public class For {

	@XStreamAsAttribute
	private String each;

	@XStreamAlias("Steps")
	private Steps steps;

	public String getEach() {
		return each;
	}

	public Steps getSteps() {
		return steps;
	}
}
