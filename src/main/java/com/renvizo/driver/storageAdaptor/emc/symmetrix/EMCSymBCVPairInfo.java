package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Pairs a Strd device with its BCV device, each with its group and CG group names. Every field is
 * a String, including the percent split and the time of the last BCV action. Numeric or time use
 * needs parsing by the caller.
 */
public interface EMCSymBCVPairInfo extends APTStorage
{

	/** The str strd device name. */
	public String getStrStrdDeviceName();

	public void setStrStrdDeviceName(String strStrdDeviceName);

	/** The str strd grp name. */
	public String getStrStrdGrpName();

	public void setStrStrdGrpName(String strStrdGrpName);

	/** The str strd C ggrpname. */
	public String getStrStrdCGGrpname();

	public void setStrStrdCGGrpname(String strStrdCGGrpname);

	/** The str BC v device name. */
	public String getStrBCVDeviceName();

	public void setStrBCVDeviceName(String strBCVDeviceName);

	/** The str BC v grp name. */
	public String getStrBCVGrpName();

	public void setStrBCVGrpName(String strBCVGrpName);

	/** The str BC v CG grp name. */
	public String getStrBCVCGGrpName();

	public void setStrBCVCGGrpName(String strBCVCGGrpName);

	/** The str BC v device status. */
	public String getStrBCVDeviceStatus();

	public void setStrBCVDeviceStatus(String strBCVDeviceStatus);

	/** The str state of pair. */
	public String getStrStateOfPair();

	public void setStrStateOfPair(String strStateOfPair);

	/** The str timeof last bc v action. */
	public String getStrTimeofLastBCVAction();

	public void setStrTimeofLastBCVAction(String strTimeofLastBCVAction);

	/** The str percent split. */
	public String getStrPercentSplit();

	public void setStrPercentSplit(String strPercentSplit);

	/** The str bc v mirror state. */
	public String getStateOfBCVMirror();

	public void setStateOfBCVMirror(String stateOfBCVMirror);

}
