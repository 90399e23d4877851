package com.renvizo.driver.storageAdaptor.perfCommon;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;

/**
 * How the SMI-S instances of one array vendor are read: the class of its array computer systems,
 * the element types of its LUN and port statistics (SMI-S: 8 volume, 6 front-end port) and the
 * counters it fills. Statistics name their element in InstanceID as "array" + separator + "element".
 */
public abstract class CIMInstanceArrayDriver {
	public static final int VOLUME_ELEMENT_TYPE = 8;
	public static final int FRONT_END_PORT_ELEMENT_TYPE = 6;

	private final String probeType;
	private final String arrayCIMPropertyName;
	private final String separator;

	protected CIMInstanceArrayDriver(String probeType, String arrayCIMPropertyName, String separator) {
		this.probeType = probeType;
		this.arrayCIMPropertyName = arrayCIMPropertyName;
		this.separator = separator;
	}

	public String getProbeType() {
		return probeType;
	}

	/** CreationClassName of the computer systems that are arrays. */
	public String getArrayCIMPropertyName() {
		return arrayCIMPropertyName;
	}

	/** The array of a statistic (from its InstanceID), else the Name of a computer system. */
	public String getArrayName(CIMInstance instance) {
		String instanceId = getString(instance, "InstanceID");
		if (instanceId == null)
			return getString(instance, "Name");
		int index = instanceId.lastIndexOf(separator);
		return index == -1 ? null : instanceId.substring(0, index);
	}

	public String getLunName(CIMInstance instance) {
		return getElementName(instance);
	}

	public String getPortName(CIMInstance instance) {
		return getElementName(instance);
	}

	protected String getElementName(CIMInstance instance) {
		String instanceId = getString(instance, "InstanceID");
		return instanceId == null ? null : instanceId.substring(instanceId.lastIndexOf(separator) + separator.length());
	}

	public boolean isLunElementType(int elementType, String className) {
		return elementType == VOLUME_ELEMENT_TYPE;
	}

	public boolean isPortElementType(int elementType, String className) {
		return elementType == FRONT_END_PORT_ELEMENT_TYPE;
	}

	public boolean usesObjectIdForLunName() {
		return false;
	}

	public boolean usesSerialNumberForArrayName() {
		return true;
	}

	public boolean isLunKbytesReadSupported() {
		return true;
	}

	public boolean isLunKbytesWrittenSupported() {
		return true;
	}

	public boolean isLunIOTimeCounterSupported() {
		return true;
	}

	public boolean isLunReadIOTimeCounterSupported() {
		return true;
	}

	public boolean isLunWriteIOTimeCounterSupported() {
		return true;
	}

	protected static String getString(CIMInstance instance, String name) {
		CIMProperty property = instance.getProperty(name);
		if (property == null || property.getValue() == null || property.getValue().getValue() == null)
			return null;
		return property.getValue().getValue().toString();
	}
}
