/*
 * Symmetrix array group: all state comes from EMC6ArrayGroup, and the class only adds the
 * EMCSymArrayGroup interface type.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymArrayGroup;
import com.renvizo.storageProd.emc.EMC6ArrayGroup;

public class EMC6SymArrayGroup extends EMC6ArrayGroup implements EMCSymArrayGroup {

}
