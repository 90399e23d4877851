/*
 * One name and value pair, both returned as strings.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

public interface HDSParameter extends APTStorage {

	public abstract String getName();

	public abstract String getValue();
}
