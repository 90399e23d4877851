/*
 * World wide name type that reuses its base class, adding no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCWorldWideName;
import com.renvizo.storageProd.BaseWorldWideName;

public class EMC6WorldWideName extends BaseWorldWideName implements EMCWorldWideName {

}
