/*
 * Marker subtype of EMCWorldWideName that declares no members of its own.
 */
package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCWorldWideName;

public interface EMCSymWorldWideName extends EMCWorldWideName
{

}
