package com.renvizo.storageProd.ibm.enterprise;

/**
 * Version of the DS command line and the code level it reports.
 */
public class IBM6EnterpriseVersionHandler_CEC {
	private String lmcver;

	public String getLmcver() {
		return lmcver;
	}

	public void setLmcver(String lmcver) {
		this.lmcver = lmcver;
	}
}
