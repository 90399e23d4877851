/*
 * Base for step handlers that run one workflow step on the outputs of earlier steps; a Builder
 * subclass collects the metadata and variables, and its build passes itself to this constructor.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.common.dataPackager.MetaData;

import java.util.List;
import java.util.Map;

/**
 * Runs the steps whose action starts with the handler's key ("#{driver}", "#{class}",
 * "#{datareceiver}", "#{util}").
 */
public abstract class ActionHandler {

	protected MetaData metaData;

	protected Map<String, String> variables;

	/**
	 * Only a Builder supplies these fields, so each subclass must pass its builder up to this
	 * constructor.
	 */
	protected ActionHandler(Builder builder) {
		this.metaData = builder.metaData;
		this.variables = builder.variables;
	}

	public abstract ActionExecutionResponse executeAction(Step curStep, List<InputOutputDataWrapper> inputs);

	abstract static class Builder {

		private MetaData metaData;

		private Map<String, String> variables;

		public Builder(MetaData metaData, Map<String, String> variables) {
			this.metaData = metaData;
			this.variables = variables;
		}

		public abstract ActionHandler build();
	}
}
