/*
 * XStream reads the text of each Variable element into one unsplit string of the list, in file
 * order.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * CDRM variables, each "key=value".
 */
public class Variables {

	@XStreamImplicit(itemFieldName = "Variable")
	private List<String> variable;

	public List<String> getVariable() {
		return variable;
	}
}
