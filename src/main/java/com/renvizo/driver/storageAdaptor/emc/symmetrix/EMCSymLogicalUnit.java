package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.EMCLogicalUnit;

import java.util.ArrayList;

/**
 * A Symmetrix logical unit with its mapping, pairing, RDF, pool and capacity details.
 */
public interface EMCSymLogicalUnit extends EMCLogicalUnit
{

	/** The emulation type. */
	public String getEmulationType();

	public void setEmulationType(String emulationType);

	/**
	 * Boolean properties use the "is" prefix, so their bean names are mapped, mappedButNotMasked
	 * and bound.
	 */
	public boolean isMapped();

	public void setMapped(boolean mapped);

	/** The mapped but not masked. */
	public boolean isMappedButNotMasked();

	public void setMappedButNotMasked(boolean mappedButNotMasked);

	/** The state of pair. */
	public String getStateOfPair();

	public void setStateOfPair(String stateOfPair);

	/** The stateof mirror. */
	public String getStateofMirror();

	public void setStateofMirror(String stateofMirror);

	/** The rdf mode. */
	public String getRdfMode();

	public void setRdfMode(String rdfMode);

	/** The rdf pair state. */
	public String getRdfPairState();

	public void setRdfPairState(String rdfPairState);

	/** The device rdf state. */
	public String getDeviceRdfState();

	public void setDeviceRdfState(String deviceRdfState);

	/** The device group. */
	public String getDeviceGroup();

	public void setDeviceGroup(String deviceGroup);

	/**
	 * Save pool and thin pool names are separate properties.
	 */
	public String getStrSavePoolName();

	public void setStrSavePoolName(String strSavePoolName);

	/** The thin pool name. */
	public String getStrThinPoolName();

	public void setStrThinPoolName(String strThinPoolName);

	public boolean isBound();

	public void setBound(boolean bound);

	/** The device state. */
	public String getDeviceState();

	public void setDeviceState(String deviceState);

	/** The used capacity in kb. */
	public long getUsedCapacityInKB();

	/**
	 * Capacities are long kilobyte counts, unlike the float GB values used by pools and devices.
	 */
	public void setUsedCapacityInKB(long usedCapacityInKB);

	/** The free capacity in kb. */
	public long getFreeCapacityInKB();

	public void setFreeCapacityInKB(long freeCapacityInKB);

	/** The allocated capacity in kb. */
	public long getAllocatedCapacityInKB();

	public void setAllocatedCapacityInKB(long allocatedCapacityInKB);

	/** The written capacity in kb. */
	public long getWrittenCapacityInKB();

	public void setWrittenCapacityInKB(long writtenCapacityInKB);

	/** The str device name. */
	public String getStrDeviceName();

	public void setStrDeviceName(String strDeviceName);

	/** The str rdf type. */
	public String getStrRdfType();

	public void setStrRdfType(String strRdfType);

	/** The rdf grp nbr. */
	public int getRdfGrpNbr();

	/**
	 * The RDF group number is an int. The remote device name and remote Symmetrix id are Strings.
	 */
	public void setRdfGrpNbr(int rdfGrpNbr);

	/** The str rmt device name. */
	public String getStrRmtDeviceName();

	public void setStrRmtDeviceName(String strRmtDeviceName);

	/** The str rmt sym id. */
	public String getStrRmtSymId();

	public void setStrRmtSymId(String strRmtSymId);

	/** The str device rdf status. */
	public String getStrDeviceRdfStatus();

	public void setStrDeviceRdfStatus(String strDeviceRdfStatus);

	/** The str rmt device rdf state. */
	public String getStrRmtDeviceRdfState();

	public void setStrRmtDeviceRdfState(String strRmtDeviceRdfState);

	/** The obj BC v pair info list. */
	public ArrayList getObjBCVPairInfoList();

	/**
	 * The BCV pair list is a raw ArrayList; its element type is not fixed here.
	 */
	public void setObjBCVPairInfoList(ArrayList objBCVPairInfoList);

	/** The str symmetrix id. */
	public String getStrSymmetrixId();

	public void setStrSymmetrixId(String strSymmetrixId);

	/** The logical unit device name. */
	public String getLogicalUnitDeviceName();

	public void setLogicalUnitDeviceName(String logicalUnitDeviceName);

	/**
	 * The explicit abstract modifier changes nothing in an interface. The bean property name stays
	 * "WWN", since its first two letters are capitals.
	 */
	public abstract String getWWN();

	public abstract void setWWN(String wwn);

}
