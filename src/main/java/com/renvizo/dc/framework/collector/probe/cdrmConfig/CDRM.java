package com.renvizo.dc.framework.collector.probe.cdrmConfig;

/**
 * Root of a CDRM file (see CDRMUtil): one subsystem with its probes and variables.
 */
@com.thoughtworks.xstream.annotations.XStreamAlias("CDRM")
public class CDRM {

	@com.thoughtworks.xstream.annotations.XStreamAlias("Subsystem")
	private Subsystem subsystem;

	public Subsystem getSubsystem() {
		return subsystem;
	}
}
