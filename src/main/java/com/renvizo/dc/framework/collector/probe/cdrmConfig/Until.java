/*
 * XStream binds this from an Until element, reading condition from an attribute and the steps to
 * repeat from a nested Steps element.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Steps repeated until the condition holds.
 */
public class Until {

	@XStreamAsAttribute
	private String condition;

	@XStreamAlias("Steps")
	private Steps steps;

	public String getCondition() {
		return condition;
	}

	public Steps getSteps() {
		return steps;
	}
}
