/*
 * XStream binds this from an If element, reading condition from an attribute and the steps from a
 * nested Steps element.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Steps run once when the condition holds.
 */
public class If {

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
