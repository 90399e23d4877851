package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One workflow step: an action "<handler key>.<operation>" or the name of a function, with its
 * parameters, failure handling and an optional if, for or until block.
 */
public class Step {

	@XStreamAsAttribute
	private String action;

	@XStreamAsAttribute
	private String function;

	@XStreamAsAttribute
	private String onFail;

	@XStreamAsAttribute
	private String actionOnEmpty;

	@XStreamAsAttribute
	private Integer chunkSize;

	@XStreamAlias("Params")
	private Params params;

	@XStreamAlias("If")
	private If _if;

	@XStreamAlias("For")
	private For _for;

	@XStreamAlias("Until")
	private Until until;

	public String getAction() {
		return action;
	}

	public String getFunction() {
		return function;
	}

	public String getOnFail() {
		return onFail;
	}

	public String getActionOnEmpty() {
		return actionOnEmpty;
	}

	public Integer getChunkSize() {
		return chunkSize;
	}

	public Params getParams() {
		return params;
	}

	public If getIf() {
		return _if;
	}

	public For getFor() {
		return _for;
	}

	public Until getUntil() {
		return until;
	}

	public String toString() {
		return "Step{" + (action != null ? action : function) + "}";
	}
}
