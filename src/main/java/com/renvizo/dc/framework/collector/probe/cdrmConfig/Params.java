/*
 * Step parameters bound by XStream: InputParam elements sit directly inside Params without a list
 * wrapper, and OutputParam is one nested element.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class Params {

	@XStreamImplicit(itemFieldName = "InputParam")
	private List<InputParam> inputParam;

	@XStreamAlias("OutputParam")
	private OutputParam outputParam;

	public List<InputParam> getInputParam() {
		return inputParam;
	}

	public OutputParam getOutputParam() {
		return outputParam;
	}
}
