package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;

/**
 * Holds the array UID, name and agent revision from "getall -array".
 * EMC6ClariionStorageArrayParser uses only the first record to fill in each array.
 */
public class EMC6ClariionStorageID extends ParserObject {
	private String strStorageArrayId;
	
	private String strAgentVersion;
	private String strStorageArrayName;
	
	/**
	 * @return the strStorageArrayName
	 */
	public String getStrStorageArrayName() {
		return strStorageArrayName;
	}

	/**
	 * @param strStorageArrayName the strStorageArrayName to set
	 */
	public void setStrStorageArrayName(String strStorageArrayName) {
		this.strStorageArrayName = strStorageArrayName;
	}

	/**
	 * @return the strStorageArrayId
	 */
	public String getStrStorageArrayId() {
		return strStorageArrayId;
	}

	/**
	 * @param strStorageArrayId the strStorageArrayId to set
	 */
	public void setStrStorageArrayId(String strStorageArrayId) {
		this.strStorageArrayId = strStorageArrayId;
	}

	/**
	 * @return the strAgentVersion
	 */
	public String getStrAgentVersion() {
		return strAgentVersion;
	}

	/**
	 * @param strAgentVersion the strAgentVersion to set
	 */
	public void setStrAgentVersion(String strAgentVersion) {
		this.strAgentVersion = strAgentVersion;
	}

	/**
	 * Nothing is derived; fields are used as parsed.
	 */
	public void parseLogicalValues() {

	}

	public String toString()
	{
		return ObjectUtil.toDataString(this);
	}

}
