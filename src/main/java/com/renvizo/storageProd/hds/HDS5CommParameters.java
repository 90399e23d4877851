/*
 * Holds the Parameter children of a CommParameters element: DataParser sets the list on the first
 * one and appends each later one through getParameters.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.driver.storageAdaptor.hds.HDSCommParameters;
import java.util.ArrayList;

public class HDS5CommParameters extends ParserObject implements HDSCommParameters {
	private ArrayList parameters;

	public ArrayList getParameters() {
		return parameters;
	}

	public void setParameters(ArrayList parameters) {
		this.parameters = parameters;
	}
}
