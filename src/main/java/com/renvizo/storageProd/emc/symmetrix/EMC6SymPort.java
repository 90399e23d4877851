/*
 * Joins the shared port bean with the Symmetrix port interface, adding nothing.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymPort;
import com.renvizo.storageProd.emc.EMC6Port;

public class EMC6SymPort extends EMC6Port implements EMCSymPort {
}
