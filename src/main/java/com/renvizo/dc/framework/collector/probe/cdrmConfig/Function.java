package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Named steps that a step can run by naming the function instead of an action.
 */
public class Function {

	@XStreamAsAttribute
	private String name;

	@XStreamImplicit(itemFieldName = "Step")
	private List<Step> step;

	public String getName() {
		return name;
	}

	public List<Step> getStep() {
		return step;
	}
}
