/*
 * Carries Symmetrix-specific device data on top of EMC6LogicalUnit: RDF pairing, thin-pool
 * binding, mapping and masking flags, capacities in KB, a device-name alias and a WWN. Apart from
 * toString, each member is a plain getter or setter with no validation, so the object holds
 * whatever callers store. EMC6SymLogicalUnitParser fills the mapping flags, device state, bound
 * flag, capacities and device name after it reads the device list, and leaves the rest untouched.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymLogicalUnit;
import com.renvizo.storageProd.emc.EMC6LogicalUnit;

import java.util.ArrayList;

public class EMC6SymLogicalUnit extends EMC6LogicalUnit implements EMCSymLogicalUnit {

	/**
	 * Stays false unless the parser finds a non-private FBA or CKD device that is absent from the
	 * matching not-mapped map.
	 */
	private boolean isMapped = false;
	/**
	 * The parser sets this only on FBA devices it has just marked mapped whose full name is not a
	 * key of the allocated LUN map, so true here implies isMapped is true.
	 */
	private boolean isMappedButNotMasked = false;

	private String emulationType;
	private String strDeviceName = null;
	private String strSavePoolName = null;

	private String strRdfType = null;
	/**
	 * Primitive, so it reads 0 until setRdfGrpNbr is called.
	 */
	private int rdfGrpNbr;
	private String strRmtDeviceName = null;
	private String strRmtSymId = null;
	private String strDeviceRdfStatus = null;
	private String strRmtDeviceRdfState = null;
	private String stateOfPair;
	private String stateofMirror;
	private String rdfMode;
	private String rdfPairState;
	private String deviceRdfState;
	private String deviceGroup;
	private String strThinPoolName;
	/**
	 * The parser sets this from a thin device's status, true only when the status equals "Bound"
	 * ignoring case. Devices that are not thin, or are meta members, keep false.
	 */
	private boolean isBound;
	private String deviceState;

	/**
	 * The parser fills these from MB figures times 1024, so 5 MB becomes 5120 KB. It sets used and
	 * free for data devices, and allocated and written for thin devices that are not meta members;
	 * each stays 0 when no matching record exists.
	 */
	private long usedCapacityInKB;
	private long freeCapacityInKB;
	private long allocatedCapacityInKB;
	private long writtenCapacityInKB;

	/**
	 * Raw list. The getter returns the stored reference itself, so changes a caller makes to the
	 * list show up here.
	 */
	private ArrayList objBCVPairInfoList = null;
	private String strSymmetrixId = null;
	/**
	 * Set by the parser from the device-name map, keyed by the trimmed second '|' token of
	 * getName(). For example, a name "X | 0ABC" looks up "0ABC"; the field stays null when there
	 * is no entry.
	 */
	private String strLogicalUnitDeviceName = null;

	private String wwn = null;

	public String getStrSymmetrixId() {
		return strSymmetrixId;
	}

	public void setStrSymmetrixId(String strSymmetrixId) {
		this.strSymmetrixId = strSymmetrixId;
	}

	public ArrayList getObjBCVPairInfoList() {
		return objBCVPairInfoList;
	}

	public void setObjBCVPairInfoList(ArrayList objBCVPairInfoList) {
		this.objBCVPairInfoList = objBCVPairInfoList;
	}

	public String getStrDeviceName() {
		return strDeviceName;
	}

	public void setStrDeviceName(String strDeviceName) {
		this.strDeviceName = strDeviceName;
	}

	public String getStrRdfType() {
		return strRdfType;
	}

	public void setStrRdfType(String strRdfType) {
		this.strRdfType = strRdfType;
	}

	public int getRdfGrpNbr() {
		return rdfGrpNbr;
	}

	public void setRdfGrpNbr(int rdfGrpNbr) {
		this.rdfGrpNbr = rdfGrpNbr;
	}

	public String getStrRmtDeviceName() {
		return strRmtDeviceName;
	}

	public void setStrRmtDeviceName(String strRmtDeviceName) {
		this.strRmtDeviceName = strRmtDeviceName;
	}

	public String getStrRmtSymId() {
		return strRmtSymId;
	}

	public void setStrRmtSymId(String strRmtSymId) {
		this.strRmtSymId = strRmtSymId;
	}

	public String getStrDeviceRdfStatus() {
		return strDeviceRdfStatus;
	}

	public void setStrDeviceRdfStatus(String strDeviceRdfStatus) {
		this.strDeviceRdfStatus = strDeviceRdfStatus;
	}

	public String getStrRmtDeviceRdfState() {
		return strRmtDeviceRdfState;
	}

	public void setStrRmtDeviceRdfState(String strRmtDeviceRdfState) {
		this.strRmtDeviceRdfState = strRmtDeviceRdfState;
	}

	@Override
	public String getStrThinPoolName() {
		return strThinPoolName;
	}

	@Override
	public void setStrThinPoolName(String strThinPoolName) {
		this.strThinPoolName = strThinPoolName;
	}

	@Override
	public boolean isBound() {
		return isBound;
	}

	@Override
	public void setBound(boolean isBound) {
		this.isBound = isBound;
	}

	@Override
	public String getDeviceState() {
		return deviceState;
	}

	@Override
	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public long getUsedCapacityInKB() {
		return usedCapacityInKB;
	}

	public void setUsedCapacityInKB(long usedCapacityInKB) {
		this.usedCapacityInKB = usedCapacityInKB;
	}

	public long getFreeCapacityInKB() {
		return freeCapacityInKB;
	}

	public void setFreeCapacityInKB(long freeCapacityInKB) {
		this.freeCapacityInKB = freeCapacityInKB;
	}

	public long getAllocatedCapacityInKB() {
		return allocatedCapacityInKB;
	}

	public void setAllocatedCapacityInKB(long allocatedCapacityInKB) {
		this.allocatedCapacityInKB = allocatedCapacityInKB;
	}

	public long getWrittenCapacityInKB() {
		return writtenCapacityInKB;
	}

	public void setWrittenCapacityInKB(long writtenCapacityInKB) {
		this.writtenCapacityInKB = writtenCapacityInKB;
	}

	public String getDeviceGroup() {
		return deviceGroup;
	}

	public void setDeviceGroup(String deviceGroup) {
		this.deviceGroup = deviceGroup;
	}

	public String getDeviceRdfState() {
		return deviceRdfState;
	}

	public void setDeviceRdfState(String deviceRdfState) {
		this.deviceRdfState = deviceRdfState;
	}

	public String getRdfMode() {
		return rdfMode;
	}

	public void setRdfMode(String rdfMode) {
		this.rdfMode = rdfMode;
	}

	public String getRdfPairState() {
		return rdfPairState;
	}

	public void setRdfPairState(String rdfPairState) {
		this.rdfPairState = rdfPairState;
	}

	public String getStateOfPair() {
		return stateOfPair;
	}

	public void setStateOfPair(String stateOfPair) {
		this.stateOfPair = stateOfPair;
	}

	public String getStateofMirror() {
		return stateofMirror;
	}

	public void setStateofMirror(String stateofMirror) {
		this.stateofMirror = stateofMirror;
	}

	public String getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(String emulationType) {
		this.emulationType = emulationType;
	}

	public boolean isMapped() {
		return isMapped;
	}

	public void setMapped(boolean isMapped) {
		this.isMapped = isMapped;
	}

	public boolean isMappedButNotMasked() {
		return isMappedButNotMasked;
	}

	public void setMappedButNotMasked(boolean isMappedButNotMasked) {
		this.isMappedButNotMasked = isMappedButNotMasked;
	}

	public String getStrSavePoolName() {
		return strSavePoolName;
	}

	public void setStrSavePoolName(String strSavePoolName) {
		this.strSavePoolName = strSavePoolName;
	}

	public String getLogicalUnitDeviceName() {
		return strLogicalUnitDeviceName;
	}

	public void setLogicalUnitDeviceName(String strLogicalUnitDeviceName) {
		this.strLogicalUnitDeviceName = strLogicalUnitDeviceName;
	}

	/**
	 * Formatting is left entirely to ObjectUtil.toDataString applied to this object.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}

	public String getWWN() {
		return this.wwn;
	}

	public void setWWN(String wwn) {
		this.wwn = wwn;
	}
}
