/*
 * Adds Symmetrix masking-view details to the EMC6Path base: the names of the view, initiator group
 * and port group, plus an internal LUN number. Each is a plain getter and setter with no checks.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymPath;
import com.renvizo.storageProd.emc.EMC6Path;

public class EMC6SymPath extends EMC6Path implements EMCSymPath {
	
	private String strViewName;
	private String strInitGrpName;
	private String strPortGrpName;
	/**
	 * Primitive, so it reads 0 until setInternalLunNumber is called.
	 */
	private int internalLunNumber;
	
	public String getStrViewName() {
		return strViewName;
	}
	public void setStrViewName(String strViewName) {
		this.strViewName = strViewName;
	}
	
	public String getStrInitGrpName() {
		return strInitGrpName;
	}
	public void setStrInitGrpName(String strInitGrpName) {
		this.strInitGrpName = strInitGrpName;
	}
	
	public String getStrPortGrpName() {
		return strPortGrpName;
	}
	public void setStrPortGrpName(String strPortGrpName) {
		this.strPortGrpName = strPortGrpName;
	}
	
	public void setInternalLunNumber(int internalLunNumber)
	{
		this.internalLunNumber = internalLunNumber;
	}
	public int getInternalLunNumber()
	{
		return internalLunNumber;
	}
	
}
