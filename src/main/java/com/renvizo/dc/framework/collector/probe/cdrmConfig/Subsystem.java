/*
 * Content of the CDRM's Subsystem element: one Variables block and the Probe elements that repeat
 * directly beneath it.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Subsystem {

	@XStreamAlias("Variables")
	private Variables variables;

	@XStreamImplicit(itemFieldName = "Probe")
	private List<Probe> probe;

	public Variables getVariables() {
		return variables;
	}

	public List<Probe> getProbe() {
		return probe;
	}
}
