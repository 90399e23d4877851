/*
 * XStream reads the text of each SupportedDriver element as one string of the list, kept in file
 * order.
 */
package com.renvizo.dc.framework.collector.probe.cdrmConfig;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Driver class names, simple or fully qualified.
 */
public class SupportedDrivers {

	@XStreamImplicit(itemFieldName = "SupportedDriver")
	private List<String> supportedDriver;

	public List<String> getSupportedDriver() {
		return supportedDriver;
	}
}
