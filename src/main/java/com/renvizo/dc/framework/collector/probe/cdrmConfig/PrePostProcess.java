package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The one step run before or after a probe's workflows.
 */
public class PrePostProcess {

	@XStreamAlias("Step")
	private Step step;

	public Step getStep() {
		return step;
	}
}
