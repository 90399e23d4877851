/*
 * One probe of a subsystem as bound by XStream: its name attribute, reusable Function elements, an
 * optional PreProcess, repeated WorkFlow elements and an optional PostProcess.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Probe {

	@XStreamAsAttribute
	private String name;

	@XStreamImplicit(itemFieldName = "Function")
	private List<Function> function;

	@XStreamAlias("PreProcess")
	private PrePostProcess preProcess;

	/**
	 * WorkFlow elements repeat directly under Probe, and each names the drivers its steps serve.
	 */
	@XStreamImplicit(itemFieldName = "WorkFlow")
	private List<WorkFlow> workFlow;

	@XStreamAlias("PostProcess")
	private PrePostProcess postProcess;

	public String getName() {
		return name;
	}

	public List<Function> getFunction() {
		return function;
	}

	public PrePostProcess getPreProcess() {
		return preProcess;
	}

	public List<WorkFlow> getWorkFlow() {
		return workFlow;
	}

	public PrePostProcess getPostProcess() {
		return postProcess;
	}
}
