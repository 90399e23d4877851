package com.renvizo.storageProd.emc.vnx;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Common part of the VNX objects that EMC6VNXAllDataParser builds: the attributes of the XML
 * element the object was read from, by name.
 */
public abstract class EMC6VNXDataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

	public void setAttribute(String asName, String asValue) {
		attributes.put(asName, asValue);
	}

	public String getAttribute(String asName) {
		return attributes.get(asName);
	}

	public String toString() {
		return getClass().getSimpleName() + attributes;
	}
}
