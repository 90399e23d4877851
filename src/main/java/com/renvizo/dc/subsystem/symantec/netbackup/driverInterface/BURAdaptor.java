package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

/**
 * A record collected from a backup product, tagged with the id of its vendor.
 */
public interface BURAdaptor
{
	public abstract int getVendorId();
}
