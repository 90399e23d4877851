package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCSoftwareIdentity;

public abstract interface EMCClariionSoftwareIdentity extends
		EMCSoftwareIdentity {
	/**
	 * The Is, Required and Possible members are Strings rather than booleans, so compare them as
	 * text.
	 */
	public abstract String getActiveState();

	public abstract void setActiveState(String paramString);

	public abstract String getCommitRequired();

	public abstract void setCommitRequired(String paramString);

	public abstract String getIsInstallationCompleted();

	public abstract void setIsInstallationCompleted(String paramString);

	public abstract String getIsSystemSoftware();

	public abstract void setIsSystemSoftware(String paramString);

	public abstract String getName();

	public abstract void setName(String paramString);

	public abstract String getRevertPossible();

	public abstract void setRevertPossible(String paramString);

	public abstract String getRevison();

	public abstract void setRevison(String paramString);
}
