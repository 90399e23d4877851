/*
 * Adds to EMC6VNXDataObject two child lists, which the parser finds by reflection, and a
 * resource-usage object set from outside; toString prints all three after the attributes.
 */
package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverHost;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverResourceUsage;

import java.util.ArrayList;
import java.util.List;

/**
 * A data mover host; EMC6VNXAllDataParser adds the PhysicalDevice and FcDescriptor elements
 * found inside it to its lists.
 */
public class EMC6VNXMoverHost extends EMC6VNXDataObject implements EMCVNXMoverHost {

	private static final long serialVersionUID = 1L;

	/**
	 * EMC6VNXAllDataParser finds this list through the method name "get" + element name + "List"
	 * and ignores lookup failures, so renaming a getter would silently drop those children.
	 */
	private List physicalDeviceList = new ArrayList();
	private List fcDescriptorList = new ArrayList();
	/**
	 * Null until setMoverResourceUsage is called, in which case toString prints "null".
	 */
	private EMCVNXMoverResourceUsage moverResourceUsage;

	public String getMoverHost() {
		return getAttribute("moverHost");
	}

	/**
	 * Returns the live list rather than a copy, so the parser's add calls land in this object.
	 */
	public List getPhysicalDeviceList() {
		return physicalDeviceList;
	}

	public List getFcDescriptorList() {
		return fcDescriptorList;
	}

	public void setMoverResourceUsage(EMCVNXMoverResourceUsage aoUsage) {
		moverResourceUsage = aoUsage;
	}

	public String toString() {
		return super.toString() + " physicalDevices=" + physicalDeviceList + " fcDescriptors=" + fcDescriptorList
				+ " resourceUsage=" + moverResourceUsage;
	}
}
