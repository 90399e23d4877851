/*
 * Ordered Step elements of a Steps block, bound by XStream with no list wrapper.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Steps {

	@XStreamImplicit(itemFieldName = "Step")
	private List<Step> step;

	public List<Step> getStep() {
		return step;
	}
}
