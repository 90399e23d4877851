package com.renvizo.driver.storageAdaptor.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

/**
 * A view tying together initiator, port and storage group names with their lists.
 */
public interface EMCSymViewInfo extends APTStorage
{

	/** The view name. */
	public String getViewName();

	public void setViewName(String viewName);

	/** The init grpname. */
	public String getInitGrpname();

	public void setInitGrpname(String initGrpname);

	/** The initiators. */
	public ArrayList getInitiators();

	/**
	 * Initiators, port info, device and iGroup lists are raw ArrayLists, so their element types
	 * are not fixed here.
	 */
	public void setInitiators(ArrayList initiators);

	/** The port grpname. */
	public String getPortGrpname();

	public void setPortGrpname(String portGrpname);

	/** The port info. */
	public ArrayList getPortInfo();

	public void setPortInfo(ArrayList portInfo);

	/** The stor grpname. */
	public String getStorGrpname();

	public void setStorGrpname(String storGrpname);

	/** The device. */
	public ArrayList getDevice();

	public void setDevice(ArrayList device);

	/** The iGroup list. */
	public ArrayList getiGroupList();

	/**
	 * The bean property is "iGroupList", following the getter's lowercase i.
	 */
	public void setiGroupList(ArrayList iGroupList);

}
