/*
 * HDSStorageArray.getCommParameters returns this; getParameters gives an untyped ArrayList of
 * entries.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

public interface HDSCommParameters extends APTStorage {

	public abstract ArrayList getParameters();
}
