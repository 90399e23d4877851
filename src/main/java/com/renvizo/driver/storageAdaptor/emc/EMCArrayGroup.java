package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.ArrayGroup;

/**
 * Adds no members. It differs from ArrayGroup only in type, so EMC array groups can be told apart.
 */
public abstract interface EMCArrayGroup extends ArrayGroup {
	// Refer to ArrayGroup for fields
}
