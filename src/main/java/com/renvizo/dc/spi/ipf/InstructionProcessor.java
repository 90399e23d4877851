package com.renvizo.dc.spi.ipf;

import java.util.HashMap;

import com.renvizo.dc.spi.connector.SubSystemConnector;
import com.renvizo.dc.spi.driver.DriverConfig;

/**
 * Runs one instruction of the ipfmapper (an IPF xml file or a Java bean) through the driver's
 * connector.
 */
public abstract class InstructionProcessor {

	protected SubSystemConnector subSystemConnector;

	public void setSubSystemConnector(SubSystemConnector subSystemConnector) {
		this.subSystemConnector = subSystemConnector;
	}

	public abstract Object process(DriverConfig driverConfig, String operation, String instruction,
			HashMap context, Object[] args) throws Exception;
}
