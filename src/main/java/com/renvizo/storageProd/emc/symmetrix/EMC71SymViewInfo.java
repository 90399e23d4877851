/*
 * Describes one view by naming its initiator, port and storage groups, and holds lists for
 * initiators, port details, iGroupList and devices. Each list can be replaced whole through a
 * plain setter. The initiator and port-detail lists can also be grown one element at a time by
 * add-style setters that create the list on first use. Element types are not checked, because the
 * lists are raw ArrayLists.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymViewInfo;

import java.util.ArrayList;

public class EMC71SymViewInfo implements EMCSymViewInfo
{
	private String    viewName;
	private String    initGrpname;
	private ArrayList initiators; // com.renvizo.storageProd.emc.symmetrix.EMC71SymInitiators
	private String    portGrpname;
	private ArrayList portInfo; // com.renvizo.storageProd.emc.symmetrix.EMC71SymDirectorIdentification
	private String    storGrpname;
	private ArrayList iGroupList;
	private ArrayList device;
	
	public ArrayList getiGroupList() {
		return iGroupList;
	}
	public void setiGroupList(ArrayList iGroupList) {
		this.iGroupList = iGroupList;
	}
	public ArrayList getDevice() {
		return device;
	}
	public void setDevice(ArrayList device) {
		this.device = device;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getInitGrpname() {
		return initGrpname;
	}
	public void setInitGrpname(String initGrpname) {
		this.initGrpname = initGrpname;
	}
	public ArrayList getInitiators() {
		return initiators;
	}
	public void setInitiators(ArrayList initiators) {
		this.initiators = initiators;
	}
	public String getPortGrpname() {
		return portGrpname;
	}
	public void setPortGrpname(String portGrpname) {
		this.portGrpname = portGrpname;
	}
	public ArrayList getPortInfo() {
		return portInfo;
	}
	public void setPortInfo(ArrayList portInfo) {
		this.portInfo = portInfo;
	}
	/**
	 * Appends to portInfo through getPortInfo and setPortInfo, so a list given earlier to
	 * setPortInfo is the one that grows. Null arguments are ignored.
	 */
	public void setEMCSymDirectorIdentification(EMC71SymDirectorIdentification emSymDirectorIdentification)
	{
	    if (emSymDirectorIdentification == null) {
            return;
        }
        if (null == this.getPortInfo()) {
            this.setPortInfo(new ArrayList());
        }
        this.getPortInfo().add(emSymDirectorIdentification);
	}
	public String getStorGrpname() {
		return storGrpname;
	}
	public void setStorGrpname(String storGrpname) {
		this.storGrpname = storGrpname;
	}

    /**
     * Follows the same pattern for initiators: two calls with groups G1 and G2 give [G1, G2], and
     * a null argument changes nothing.
     */
    public void setEMCSymInitiators(EMC71SymInitiators emcSymInitiators)
    {
        if (emcSymInitiators == null) {
            return;
        }
        if (null == this.getInitiators()) {
            this.setInitiators(new ArrayList());
        }
        this.getInitiators().add(emcSymInitiators);
    }

    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }

}
