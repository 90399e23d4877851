/*
 * Keeps the currentApiVersion attribute of a ServerInfo element as a string, set by DataParser
 * through the only setter here.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.driver.storageAdaptor.hds.HDSServerInfo;

public class HDS5ServerInfo extends ParserObject implements HDSServerInfo {
	private String currentApiVersion;

	public String getCurrentApiVersion() {
		return currentApiVersion;
	}

	public void setCurrentApiVersion(String currentApiVersion) {
		this.currentApiVersion = currentApiVersion;
	}
}
