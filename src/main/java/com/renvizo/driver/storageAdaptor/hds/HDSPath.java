/*
 * A path with integer port and domain IDs, linked to a domain by object ID.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.Path;

public interface HDSPath extends Path {

	public abstract int getPortID();

	public abstract int getDomainID();

	public abstract void setDomainObjectID(String domainObjectID);
}
