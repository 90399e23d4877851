package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXLDAPUserGroup;

/**
 * An Active Directory user or group that a quota's SID resolved to.
 */
public class EMC6VNXLDAPUserGroup extends EMC6VNXDataObject implements EMCVNXLDAPUserGroup {

	private static final long serialVersionUID = 1L;
}
