/*
 * Marks the base array group as this family's array-group type, adding no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCArrayGroup;
import com.renvizo.storageProd.BaseArrayGroup;

public class EMC6ArrayGroup extends BaseArrayGroup implements EMCArrayGroup {
	
}
