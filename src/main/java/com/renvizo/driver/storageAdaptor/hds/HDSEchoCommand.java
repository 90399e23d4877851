package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * The echo of a Device Manager request: its message ID, status and result.
 */
public interface HDSEchoCommand extends APTStorage {

	public abstract String getMessageID();

	public abstract String getStatus();

	public abstract String getResult();
}
