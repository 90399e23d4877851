package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXVolume;

/**
 * VNX Volume object, read from the XML API answer.
 */
public class EMC6VNXVolume extends EMC6VNXDataObject implements EMCVNXVolume {

	private static final long serialVersionUID = 1L;
}
