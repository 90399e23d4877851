package com.renvizo.storageProd.emc.vnx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler over a VNX XML API answer: every element named by the data type becomes one
 * EMC6VNX object holding the element's attributes. Elements inside it that name another VNX
 * object (PhysicalDevice, FcDescriptor in a MoverHost) are added to the list the outer object
 * offers for them (get<Name>List).
 */
public class EMC6VNXAllDataParser extends DefaultHandler {

	private static final HashMap<String, String> CLASS_NAMES = new HashMap<String, String>();
	static {
		CLASS_NAMES.put("ClariionConfig", "ClariionSystemData");
		CLASS_NAMES.put("StoragePool", "SystemStoragePoolData");
		CLASS_NAMES.put("TreeSettings", "TreeQuota");
		CLASS_NAMES.put("FileSystemCapabilities", "FileSystem");
	}

	private String dataType;
	private ArrayList data = new ArrayList();
	private EMC6VNXDataObject current = null;
	private int depth = 0;

	public EMC6VNXAllDataParser(String asDataType) {
		dataType = asDataType;
	}

	public ArrayList getData() {
		return data;
	}

	private static EMC6VNXDataObject newObject(String asName, Attributes aoAttributes) {
		String lsName = CLASS_NAMES.containsKey(asName) ? CLASS_NAMES.get(asName) : asName;
		EMC6VNXDataObject loObject;
		try {
			loObject = (EMC6VNXDataObject) Class.forName(EMC6VNXAllDataParser.class.getPackage().getName() + ".EMC6VNX" + lsName)
					.newInstance();
		} catch (Exception e) {
			return null;
		}
		for (int i = 0; i < aoAttributes.getLength(); i++) {
			loObject.setAttribute(aoAttributes.getQName(i), aoAttributes.getValue(i));
		}
		return loObject;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (current == null) {
			if (qName.equals(dataType)) {
				current = newObject(qName, attributes);
				depth = 0;
			}
			return;
		}
		depth++;
		EMC6VNXDataObject loChild = newObject(qName, attributes);
		if (loChild != null) {
			try {
				((List) current.getClass().getMethod("get" + qName + "List").invoke(current)).add(loChild);
			} catch (Exception e) {
				// the outer object keeps no list of this kind
			}
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if (current == null) {
			return;
		}
		if (depth == 0) {
			data.add(current);
			current = null;
		} else {
			depth--;
		}
	}
}
