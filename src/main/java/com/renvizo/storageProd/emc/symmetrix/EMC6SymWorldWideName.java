/*
 * An EMC6WorldWideName for Symmetrix arrays that adds only the EMCSymWorldWideName type.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymWorldWideName;
import com.renvizo.storageProd.emc.EMC6WorldWideName;

public class EMC6SymWorldWideName extends EMC6WorldWideName implements EMCSymWorldWideName {
}
