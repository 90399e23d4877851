/*
 * Turns DS CLI XML output into objects with a flat SAX handler: each INSTANCE opens a new current
 * object, added to the result list at once, and VALUE elements fill it until the next INSTANCE.
 * Text is gathered between tags and applied when a VALUE closes, under the name of the last
 * PROPERTY seen. The static methods read saved raw output files.
 */
package com.renvizo.storageProd.ibm.enterprise;

import com.renvizo.dc.util.LogWriter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML output of the DS command line: each INSTANCE becomes the handler of its CLASSNAME
 * (a HashMap of its properties where there is none), each PROPERTY/VALUE goes to the setter of its
 * NAME. The static readers replay the output saved under RENVIZO_HOME/mbs/rawdata.
 */
public class DataParser extends DefaultHandler {
	/**
	 * CLASSNAME values that have their own handler class; any other CLASSNAME yields a HashMap of
	 * property name to value.
	 */
	private static HashMap handlers = new HashMap();
	static {
		handlers.put("StorageFacilityImage", IBM6EnterpriseStorageFacilityImageHandler.class);
		handlers.put("VolumeGroup", IBM6EnterpriseVolumeGroupHandler.class);
		handlers.put("Version", IBM6EnterpriseVersionHandler_CEC.class);
	}
	private ArrayList data = new ArrayList();
	private Object instance = null;
	private String propertyName = null;
	private StringBuffer accumulator = new StringBuffer();

	public void startElement(String namespaceURI, String lName, String elementName, Attributes attrs) throws SAXException {
		// Clearing on every start tag means the text applied at a VALUE end is only what followed
		// its last opening tag.
		accumulator.setLength(0);
		if (elementName.equalsIgnoreCase("INSTANCE")) {
			Class aoClass = (Class) handlers.get(attrs.getValue("CLASSNAME"));
			try {
				// A handler class needs a public no-argument constructor; a failure here aborts
				// the parse as a SAXException.
				instance = aoClass != null ? aoClass.newInstance() : new HashMap();
			} catch (Exception aoExe) {
				throw new SAXException(aoExe);
			}
			data.add(instance);
		} else if (elementName.equalsIgnoreCase("PROPERTY")) {
			propertyName = attrs.getValue("NAME");
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (!qName.equalsIgnoreCase("VALUE") || instance == null || propertyName == null)
			return;
		String value = accumulator.toString().trim();
		if (instance instanceof HashMap) {
			((HashMap) instance).put(propertyName, value);
			return;
		}
		try {
			// For <PROPERTY NAME="lmcver"><VALUE> 5.4 </VALUE> this calls setLmcver("5.4"); the
			// setter must take one String, and a property without such a setter is skipped.
			Method aoMethod = instance.getClass().getMethod("set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1), new Class[] { String.class });
			aoMethod.invoke(instance, new Object[] { value });
		} catch (NoSuchMethodException aoExe) {
		} catch (Exception aoExe) {
			throw new SAXException(aoExe);
		}
	}

	public void characters(char ch[], int start, int length) throws SAXException {
		accumulator.append(ch, start, length);
	}

	public ArrayList getData() {
		return data;
	}

	private static BufferedReader getReader(String dataTypeStr) throws Exception {
		// If RENVIZO_HOME is not set, the path starts with the text "null".
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataTypeStr;
		LogWriter.log.info("Rawdata file: " + filePath);
		return new BufferedReader(new FileReader(filePath));
	}

	/**
	 * The saved output between IRETURNVALUE tags, as the live command output is read.
	 */
	public static String readResponseFromFile(String dataTypeStr) throws Exception {
		BufferedReader bReader = getReader(dataTypeStr);
		try {
			StringBuffer asStr = new StringBuffer();
			String asLine;
			boolean isWithin = false;
			while ((asLine = bReader.readLine()) != null) {
				// Keeps the lines from one starting with <IRETURNVALUE> through one starting with
				// </IRETURNVALUE>, trimmed and joined without separators; several such blocks are
				// joined in file order.
				if (asLine.trim().startsWith("<IRETURNVALUE>"))
					isWithin = true;
				if (isWithin)
					asStr.append(asLine.trim());
				if (isWithin && asLine.trim().startsWith("</IRETURNVALUE>"))
					isWithin = false;
			}
			return asStr.toString();
		} finally {
			bReader.close();
		}
	}

	/**
	 * The version from a saved "IBM DSCLI Version: x" line.
	 */
	public static ArrayList readResponseForIBMVersion(String dataTypeStr) throws Exception {
		BufferedReader bReader = getReader(dataTypeStr);
		ArrayList ibmVersion = new ArrayList();
		try {
			String asLine;
			while ((asLine = bReader.readLine()) != null) {
				if (asLine.contains("IBM DSCLI Version")) {
					// The text between the first colon and any second one becomes the version, so
					// "IBM DSCLI Version: 5.4.2" gives 5.4.2; each matching line adds one object.
					StringTokenizer strtoken = new StringTokenizer(asLine, ":");
					strtoken.nextToken();
					IBM6EnterpriseVersionHandler_CEC version = new IBM6EnterpriseVersionHandler_CEC();
					version.setLmcver(strtoken.nextToken().trim());
					ibmVersion.add(version);
				}
			}
			return ibmVersion;
		} finally {
			bReader.close();
		}
	}
}
