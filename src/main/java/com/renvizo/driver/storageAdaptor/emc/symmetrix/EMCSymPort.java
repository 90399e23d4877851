/*
 * Marker subtype of EMCPort that declares no members of its own.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCPort;

public interface EMCSymPort extends EMCPort
{

}
