/*
 * Empty subtype of EMCPath; inherits its storage group id and name accessors.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCPath;

public abstract interface EMCClariionPath extends EMCPath {
}
