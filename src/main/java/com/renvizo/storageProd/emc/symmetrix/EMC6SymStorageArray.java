/*
 * A Symmetrix storage array record that, once parsed, turns its raw cache text into a kilobyte
 * count and picks a product family from the array type.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymStorageArray;
import com.renvizo.storageProd.emc.EMC6StorageArray;

import java.util.StringTokenizer;

public class EMC6SymStorageArray extends EMC6StorageArray implements
		EMCSymStorageArray {
	private String strSymCache;
	private String productName;
	private long cacheInKB;

	public String getProductName() {
		return this.productName;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public long getCacheInKB() {
		return this.cacheInKB;
	}
	public void setCacheInKB(long cacheInKB) {
		this.cacheInKB = cacheInKB;
	}
	
	public String getStrSymCache() {
		return strSymCache;
	}

	public void setStrSymCache(String strSymCache) {
		this.strSymCache = strSymCache;
	}

	/**
	 * Takes the first space-separated token of strSymCache as an int and multiplies it by 1024, so
	 * text starting "8192 " gives 8388608; this step is skipped when strSymCache is null.
	 * arrayType is then copied to productName. A type containing "VMAX" or "vmax" sets the family
	 * to Symmetrix VMAX, and any other type sets Symmetrix DMX.
	 */
	public void parseLogicalValues() {

		long iCacheInKB=0;
		
		//process Cache Information
		String strSymCache = getStrSymCache();
		if(strSymCache!=null){
			StringTokenizer objTokens = new StringTokenizer(strSymCache," ");
			int iSymCache = Integer.parseInt(objTokens.nextToken());
			iCacheInKB = iSymCache * 1024L;
			setCacheInKB(iCacheInKB);		
		}
			
		String strArrayType = getArrayType();
		setProductName(strArrayType);
		
		if(strArrayType.contains("VMAX") || strArrayType.contains("vmax"))
			setArrayFamily("Symmetrix VMAX");
		else 
			setArrayFamily("Symmetrix DMX");
	}

	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
