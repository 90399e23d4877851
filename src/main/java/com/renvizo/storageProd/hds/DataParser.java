/*
 * Builds HDS5 objects from a SAX stream of a Device Manager reply. startElement creates and fills
 * an object and links it to a parent found on the stack, while endElement only pops, so start and
 * end calls must come in matched pairs. An object matching the requested element is collected even
 * when it is nested inside another match.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.util.LogWriter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns a Device Manager XML reply into HDS5 objects: each element Xxx with a class HDS5Xxx becomes
 * an instance, its attributes go to the setters of the same name, and it is handed to the nearest
 * enclosing object (setXxx, or added to the list of getXxxs). getData returns the objects of the
 * element asked for.
 */
public class DataParser extends DefaultHandler {
	protected ArrayList data = new ArrayList();
	protected String rootElement = null;
	/**
	 * One entry per open element, null for elements with no HDS5 class, so endElement can always
	 * pop exactly one entry.
	 */
	private ArrayList stack = new ArrayList();
	/**
	 * Per-class cache of public one-argument set methods keyed by lower-cased name, shared by all
	 * parser instances and guarded by the synchronization of getSetter.
	 */
	private static HashMap methodsForClass = new HashMap();

	public DataParser(String elementToRetrieve) {
		rootElement = elementToRetrieve;
	}

	public void error(SAXParseException spe) throws SAXParseException {
		LogWriter.log.error(spe.toString());
		// Rethrowing makes even a recoverable parse error end the whole parse.
		throw spe;
	}

	public void startElement(String namespaceURI, String lName, String elementName, Attributes attrs) throws SAXException {
		Object instance = null;
		try {
			instance = Class.forName("com.renvizo.storageProd.hds.HDS5" + elementName).newInstance();
		} catch (Exception inoexe) {
		} catch (NoClassDefFoundError inoexe) {
		}
		if (instance != null) {
			for (int aiNo = 0; aiNo < attrs.getLength(); aiNo++) {
				String name = attrs.getQName(aiNo);
				// The lookup ignores case and checks no parameter type, so attribute devNum finds
				// setDevNum(int); an attribute with no setter is ignored.
				Method aoMethod = getSetter(instance.getClass(), "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), null);
				if (aoMethod != null) {
					try {
						// A value that does not convert, such as "12.5" for a long setter, throws
						// here and is only logged at debug level, leaving the field unchanged.
						aoMethod.invoke(instance, getValueBasedOnParamType(aoMethod.getParameterTypes()[0], attrs.getValue(aiNo).trim()));
					} catch (Exception aoExe) {
						LogWriter.log.debug("Could not set " + name + " of " + elementName + ": " + aoExe);
					}
				}
			}
			// Null entries belong to elements without a class and are skipped; only the first
			// non-null entry from the top receives the child.
			for (int aiNo = stack.size() - 1; aiNo >= 0; aiNo--) {
				if (stack.get(aiNo) != null) {
					addToParent(stack.get(aiNo), elementName, instance);
					break;
				}
			}
			if (elementName.equals(rootElement)) {
				data.add(instance);
			}
		}
		stack.add(instance);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		stack.remove(stack.size() - 1);
	}

	private void addToParent(Object parent, String elementName, Object child) throws SAXException {
		try {
			Method aoMethod = getSetter(parent.getClass(), "set" + elementName, child.getClass());
			if (aoMethod != null) {
				aoMethod.invoke(parent, child);
				return;
			}
			// For element PDEV this finds setPDEVs(ArrayList), then reads the list through the
			// exact-case getter getPDEVs, setting a new empty list on the first child.
			aoMethod = getSetter(parent.getClass(), "set" + elementName + "s", ArrayList.class);
			if (aoMethod == null) {
				return;
			}
			ArrayList list = (ArrayList) parent.getClass().getMethod("get" + elementName + "s").invoke(parent);
			if (list == null) {
				list = new ArrayList();
				aoMethod.invoke(parent, list);
			}
			list.add(child);
		} catch (Exception aoExe) {
			throw new SAXException(aoExe);
		}
	}

	private static synchronized Method getSetter(Class aoClass, String name, Class paramType) {
		HashMap aoSetMethods = (HashMap) methodsForClass.get(aoClass);
		if (aoSetMethods == null) {
			aoSetMethods = new HashMap();
			Method[] aoMethods = aoClass.getMethods();
			for (int aiNo = 0; aiNo < aoMethods.length; aiNo++) {
				if (aoMethods[aiNo].getName().startsWith("set") && aoMethods[aiNo].getParameterTypes().length == 1)
					aoSetMethods.put(aoMethods[aiNo].getName().toLowerCase(), aoMethods[aiNo]);
			}
			methodsForClass.put(aoClass, aoSetMethods);
		}
		Method aoMethod = (Method) aoSetMethods.get(name.toLowerCase());
		if (aoMethod != null && paramType != null && !aoMethod.getParameterTypes()[0].isAssignableFrom(paramType))
			return null;
		return aoMethod;
	}

	public static Object getValueBasedOnParamType(Class paramType, String value) {
		if (paramType == long.class || paramType == Long.class)
			return Long.valueOf(value);
		if (paramType == int.class || paramType == Integer.class)
			return Integer.valueOf(value);
		if (paramType == float.class)
			return Float.valueOf(value);
		if (paramType == boolean.class)
			return Boolean.valueOf(value);
		if (paramType == String.class)
			return value;
		return null;
	}

	public ArrayList getData() {
		return data;
	}
}
