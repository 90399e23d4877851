/*
 * A host storage domain that also lists its free LUNs in an untyped ArrayList.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.HostStorageDomain;

import java.util.ArrayList;

public interface HDSHostStorageDomain extends HostStorageDomain {

	public abstract ArrayList getFreeLUNs();
}
