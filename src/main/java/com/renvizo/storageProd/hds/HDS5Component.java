/*
 * Keeps the objectID, name and value attributes of one Component element as strings; DataParser
 * fills them through the setters and adds the object to a components list of an enclosing object
 * that has one, such as HDS5StorageArray.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Component element (cache, power, fans...) of the Device Manager replies.
 */
public class HDS5Component extends ParserObject implements APTStorage {
	private String objectID;
	private String name;
	private String value;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
