/*
 * Port type that reuses the base port and adds no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCPort;
import com.renvizo.storageProd.BasePort;

public class EMC6Port extends BasePort implements EMCPort {

}
