/*
 * Marker subtype of EMCArrayGroup that declares no members of its own.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCArrayGroup;

public interface EMCSymArrayGroup extends EMCArrayGroup
{

}
