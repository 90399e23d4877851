/*
 * One name and value pair of a Parameter element, both kept as strings; DataParser appends it to
 * the parameters list of an enclosing HDS5CommParameters.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.driver.storageAdaptor.hds.HDSParameter;

public class HDS5Parameter extends ParserObject implements HDSParameter {
	private String name;
	private String value;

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
}
