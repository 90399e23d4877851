package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Steps of a probe for the drivers it names.
 */
public class WorkFlow {

	@XStreamAlias("SupportedDrivers")
	private SupportedDrivers supportedDrivers;

	@XStreamAlias("Steps")
	private Steps steps;

	public SupportedDrivers getSupportedDrivers() {
		return supportedDrivers;
	}

	public Steps getSteps() {
		return steps;
	}
}
