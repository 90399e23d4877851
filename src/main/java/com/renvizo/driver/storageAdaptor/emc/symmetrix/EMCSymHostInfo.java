/*
 * Extends EMCHostInfo with one port-name string, kept through a getter and setter.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCHostInfo;

public interface EMCSymHostInfo extends EMCHostInfo
{

	/** The port name. */
	public String getPortName();

	public void setPortName(String portName);

}
