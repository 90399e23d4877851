/*
 * Marker subtype of EMCStorageArray that declares no members of its own.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageArray;

public interface EMCSymStorageArray extends EMCStorageArray
{

}
