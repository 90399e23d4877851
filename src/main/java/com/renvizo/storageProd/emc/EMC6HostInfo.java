/*
 * Host info type that reuses the base class and adds no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCHostInfo;
import com.renvizo.storageProd.BaseHostInfo;

public class EMC6HostInfo extends BaseHostInfo implements EMCHostInfo {
	
}
