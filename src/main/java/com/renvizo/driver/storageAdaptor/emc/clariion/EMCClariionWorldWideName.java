package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCWorldWideName;

/**
 * Adds HBA driver name, model and vendor, all Strings, to the base world wide name.
 */
public interface EMCClariionWorldWideName extends EMCWorldWideName
{

	/** The hba device driver name. */
	public String getHbaDeviceDriverName();

	public void setHbaDeviceDriverName(String hbaDeviceDriverName);

	/** The hba model desc. */
	public String getHbaModelDesc();

	public void setHbaModelDesc(String hbaModelDesc);

	/** The hba vendor desc. */
	public String getHbaVendorDesc();

	public void setHbaVendorDesc(String hbaVendorDesc);

}
