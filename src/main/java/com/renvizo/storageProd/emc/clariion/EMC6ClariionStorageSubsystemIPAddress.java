/*
 * Marker class joining the base storage IP address bean with the CLARiiON interface; the IP
 * address parser's getClassName names it.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStorageSubsystemIPAddress;
import com.renvizo.storageProd.BaseStorageSubsystemIPAddress;

public class EMC6ClariionStorageSubsystemIPAddress  extends BaseStorageSubsystemIPAddress implements EMCClariionStorageSubsystemIPAddress
{

}
