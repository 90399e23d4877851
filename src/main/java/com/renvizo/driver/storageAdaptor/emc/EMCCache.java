package com.renvizo.driver.storageAdaptor.emc;

import java.io.Serializable;

/**
 * Declares no members. It only makes EMC cache objects Serializable and gives them a shared type.
 */
public abstract interface EMCCache extends Serializable {
	// Refer to child classes for fields
}
