/*
 * Declares getter and setter pairs for a TSM client node: priority, hardware type, operating
 * system, IP address, version, platform, installation path and registration time. It extends
 * Serializable.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A TSM client node.
 */
public interface BackupClassClient extends Serializable {

	int getClientPriority();

	void setClientPriority(int clientPriority);

	String getHardwareType();

	void setHardwareType(String hardwareType);

	String getOperatingSystem();

	void setOperatingSystem(String operatingSystem);

	String getIpAddress();

	void setIpAddress(String ipAddress);

	String getVersion();

	void setVersion(String version);

	String getPlatform();

	void setPlatform(String platform);

	String getInstallationPath();

	void setInstallationPath(String installationPath);

	Timestamp getRegistrationTime();

	void setRegistrationTime(Timestamp registrationTime);
}
