/*
 * Marker subtype of EMCStorageGroup that declares no members of its own.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageGroup;

public interface EMCSymStorageGroup extends EMCStorageGroup
{

}
