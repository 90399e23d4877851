/*
 * Holds one software package row from the array's package listing: name, revision and state flags,
 * all kept as text. EMC6ClariionSoftwareIdentityParser's attribute map ties each CLI label to one
 * of these property names. Those names, including the spelling revison, must stay in step with the
 * strings in that map.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionSoftwareIdentity;

public class EMC6ClariionSoftwareIdentity extends ParserObject implements EMCClariionSoftwareIdentity
{
	private String activeState;
	private String commitRequired;
	private String isInstallationCompleted;
	private String isSystemSoftware;
	private String name;
	private String revertPossible;
	private String revison;

	public String getActiveState() {
		return activeState;
	}

	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}

	public String getCommitRequired() {
		return commitRequired;
	}

	public void setCommitRequired(String commitRequired) {
		this.commitRequired = commitRequired;
	}

	public String getIsInstallationCompleted() {
		return isInstallationCompleted;
	}

	public void setIsInstallationCompleted(String installationCompleted) {
		this.isInstallationCompleted = installationCompleted;
	}

	public String getIsSystemSoftware() {
		return isSystemSoftware;
	}

	public void setIsSystemSoftware(String systemSoftware) {
		this.isSystemSoftware = systemSoftware;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevertPossible() {
		return revertPossible;
	}

	public void setRevertPossible(String revertPossible) {
		this.revertPossible = revertPossible;
	}

	public String getRevison() {
		return revison;
	}

	public void setRevison(String revison) {
		this.revison = revison;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Delegates to ObjectUtil.toDataString, so printing a parsed list, as the parser's main
		// does, shows each field's data rather than the default object identity.
		return ObjectUtil.toDataString(this);
	}

	public void parseLogicalValues() {
	}
}
