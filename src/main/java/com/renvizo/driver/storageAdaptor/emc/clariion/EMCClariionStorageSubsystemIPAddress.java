/*
 * Declares no members beyond EMCStorageSubsystemIPAddress; it only gives that type a
 * Clariion-package subtype.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageSubsystemIPAddress;

public interface EMCClariionStorageSubsystemIPAddress extends EMCStorageSubsystemIPAddress
{

}
