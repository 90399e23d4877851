/*
 * A PDEV whose array group is recorded by object ID string.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.PDEV;

public interface HDSPDEV extends PDEV {

	public abstract void setArrayGroupObjectID(String arrayGroupObjectID);
}
