/*
 * Describes a director and port pair as two string properties, each read and written through its
 * own accessor pair.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

public interface EMCSymDirectorIdentification extends APTStorage
{

	/** The dir. */
	public String getDir();

	public void setDir(String dir);

	/** The port. */
	public String getPort();

	public void setPort(String port);

}
