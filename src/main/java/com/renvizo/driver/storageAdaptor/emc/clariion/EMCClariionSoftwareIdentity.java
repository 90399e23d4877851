/*
 * Describes one software identity with String values: name, revision, active state, and whether a
 * commit, a revert, a completed installation or system software applies. These flags are Strings
 * rather than booleans, so callers compare their text. The setter parameter names drop the Is
 * prefix that the getters carry.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCSoftwareIdentity;

public abstract interface EMCClariionSoftwareIdentity extends
		EMCSoftwareIdentity {
	public abstract String getActiveState();

	public abstract void setActiveState(String activeState);

	public abstract String getCommitRequired();

	public abstract void setCommitRequired(String commitRequired);

	public abstract String getIsInstallationCompleted();

	public abstract void setIsInstallationCompleted(String installationCompleted);

	public abstract String getIsSystemSoftware();

	public abstract void setIsSystemSoftware(String systemSoftware);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getRevertPossible();

	public abstract void setRevertPossible(String revertPossible);

	public abstract String getRevison();

	public abstract void setRevison(String revison);
}
