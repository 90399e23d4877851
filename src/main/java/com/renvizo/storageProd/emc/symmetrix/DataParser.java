/*
 * Turns an XML document into a tree of objects whose classes are found by name. Each element name
 * is rewritten in capitalised form and appended to
 * "com.renvizo.storageProd.emc.symmetrix.EMC71Sym"; if that class loads, a new instance is created
 * and appended to data. Text inside an element is collected in accumulator and, at the end tag,
 * converted by getValueBasedOnParamType and passed to the matching set method of the instance of
 * the innermost class element open around it. A new instance is linked to an earlier one through
 * that earlier class's setEMCSym<Name> method. The constructor seeds the root, getData returns
 * the requested type, and endDocument releases the working state.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.AsciiUtil;
import com.renvizo.dc.util.LogWriter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses XML data into instances of the matching EMC71Sym classes
 */

public class DataParser extends DefaultHandler {

	
	/**
	 * Every instance created, in creation order; index 0 is the root made by the constructor, and
	 * endElement always writes to the last entry.
	 */
	private ArrayList data = null;
	/**
	 * Type suffix asked for by the caller; it builds the root class name and is also the filter in
	 * getData.
	 */
	private String elementToRetrieve = null;
	
	
	/**
	 * Hashtable containing the methods to be called for the type specific class. Accessing
	 * the appropriate method is done using the class name which is not in fully qualified name.
	 */
	private HashMap methodsForClass = new HashMap();
	
	/**
	 * Name of the class associated with the previously parsed element.  
	 */
	private String lastClassNameProcessed = null;
	
	/**
	 * StringBuffer to temporarily store all the character data that is associated
	 * with the individual xml element
	 */
	private StringBuffer accumulator = new StringBuffer();
	
	/**
	 * Stores the last xml element for which the start tag has been processed; cleared at each end
	 * tag.
	 */
	private String lastElementName = null;
	
	/**
	 * List containing the previously parsed xml elements. The list is used to 
	 * associate child xml element with the correct parent xml element. The list
	 * is implemented as an arraylist. A new entry is added whenever an element
	 * mapped to a class is started; the list is then searched from
	 * the end for a parent that accepts the new element
	 */
	private ArrayList lastProcessedClassList = new ArrayList();
	
	/**
	 * One entry for each element started and not yet ended: the index in data of the instance
	 * that takes its text, its own for an element mapped to a class, else the entry of the
	 * element around it (the root, index 0, outside them all).
	 */
	private ArrayList openElementList = new ArrayList();
	
	
	/**
	 * To make sure that a method is called only once
	 */
	private HashMap methodsCalled = new HashMap();
	
	
	/**
	 * Creates a new <code>DataParser</code> instance.
	 *
	 */
	public DataParser(String elementToRetrieve) {
		// Loads the root class, stores its instance as data[0] and caches its setters, so the
		// first nested element can be attached to it; any failure is rethrown as an
		// IllegalArgumentException.
		this.elementToRetrieve = elementToRetrieve;
		data = new ArrayList();
		this.elementToRetrieve = elementToRetrieve;
		
		
		Object aoInstance = null;
		Class aoClass = null;
		
		try {
			aoClass = Class.forName("com.renvizo.storageProd.emc.symmetrix.EMC71Sym"+elementToRetrieve);
			aoInstance = aoClass.newInstance();
			data.add(aoInstance);
		
			if(aoClass !=null) {
				HashMap aoSetMethods = null;
				Method[] aoMethods = aoClass.getMethods();
				aoSetMethods = new HashMap();
				for(int aiNo=0;aiNo<aoMethods.length;aiNo++) {
			    	// Keeps every public method whose name contains "set" anywhere, not only as a
			    	// prefix; the map is keyed by name, so overloads share one entry and the last
			    	// one met wins.
			    	if(aoMethods[aiNo].getName().indexOf("set")!=-1) {
			    		aoSetMethods.put(aoMethods[aiNo].getName(),aoMethods[aiNo]);
			    	}
				}
				
				methodsForClass.put(elementToRetrieve,aoSetMethods);
				lastClassNameProcessed = elementToRetrieve;
			}
			
		} catch(Exception e) {
			throw new IllegalArgumentException("Cannot create root instance for type " + elementToRetrieve, e);
			
		}

	}

	/**
	 * This method is called when a parsing error is reported. The error is
	 * logged and the exception is rethrown. 
	 * @param spe This exception instance is used to get information regarding the
	 * error currently reported
	 * @exception SAXParseException Thrown when an error related to parsing is encountered
	 */
	public void error(SAXParseException spe) throws SAXParseException {
		// Logging and then rethrowing makes a recoverable parse error end the parse instead of
		// being ignored, which is what DefaultHandler does by default.
		LogWriter.log.error(spe.toString());
		throw spe;
	}
	
	
	/**
	 * Callback method to handle the start tag of an element. This method 
	 * generally extracts the correct class instance that is used to store the 
	 * data associated with the detected xml element.
	 * @param namespaceURI Namespace URI for the xml element. 
	 * @param lName local name of the xml element
	 * @param elementName name of the xml element currently encountered 
	 * @param attrs attributes associated with the current xml element
	 * @throws SAXException Thrown when an exception related to parsing is encountered
	 */
	public void startElement(String namespaceURI, String lName, String elementName, Attributes attrs) throws SAXException {
		
		// Text is collected per element, so the buffer is cleared at each start tag; a parent's
		// end tag therefore sees only the text that follows its last child.
		accumulator.setLength(0);
		Object aoInstance = null;
		Class aoClass = null;
		HashMap aoSetMethods = null;
		Method[] aoMethods = null;
		
		try {
			
			// If there is a '_' in the element name, then drop the underscores and
			// capitalize each part so that it can be mapped to a class name.
			if(elementName.indexOf('_')!= -1) {
				String tmpStr = "";
				String[] toks = elementName.split("_");
				for(int aiNo=0;aiNo<toks.length;aiNo++) {
					
					if(AsciiUtil.isUpper(toks[aiNo].charAt(0))) {
						tmpStr = tmpStr + toks[aiNo];
					} else {
						tmpStr = tmpStr + (char)(toks[aiNo].charAt(0)-32) + toks[aiNo].substring(1);
					}
				}
				
				elementName = tmpStr;
			} else  {
				// A single word is treated the same way, so "port" becomes "Port".
				if(!AsciiUtil.isUpper(elementName.charAt(0))) {
					elementName = (char)(elementName.charAt(0)-32) + elementName.substring(1);
				} 
			}
			
			
			// After capitalising, "interface" in any case becomes "InterfaceName", and that name
			// is then used both for the class lookup and for the setter.
			if(elementName.equalsIgnoreCase("interface")) {
				elementName += "Name";
			}

			// Kept for endElement, which builds the setter name from this value rather than from
			// the end tag's own name.
			lastElementName = elementName;
			
			try {
				// Elements with no matching class are normal: the failure is swallowed, aoClass
				// stays null, and the element is handled as a plain field of the current instance.
				aoClass = Class.forName("com.renvizo.storageProd.emc.symmetrix.EMC71Sym"+elementName);
				aoInstance = aoClass.newInstance();
				data.add(aoInstance);
				
			} catch(Exception e) {
				
				
			} catch(NoClassDefFoundError e) {
				
			}
			
			if(aoClass != null) {
				aoMethods = null;
				aoMethods = aoClass.getMethods();
				aoSetMethods = new HashMap();
				for(int aiNo=0;aiNo<aoMethods.length;aiNo++) {
			    	if(aoMethods[aiNo].getName().indexOf("set")!=-1) {
			    		aoSetMethods.put(aoMethods[aiNo].getName(),aoMethods[aiNo]);
			    	}
				}
				
				methodsForClass.put(elementName,aoSetMethods);
				
				// Each time a class element starts, the previous class name is pushed, and the list is
				// searched from newest to oldest for a class that has setEMCSym<Name>. That
				// owner's instance, data.get(aiCnt), receives the new instance. This relies on
				// list entry i naming the class of data entry i. Example: root Array, then <disk>;
				// the list is [Array], Array has setEMCSymDisk, so data[0].setEMCSymDisk(data[1])
				// is called. A failed invoke is printed and the search goes on to older entries.
				if(lastClassNameProcessed != null) {
					lastProcessedClassList.add(lastClassNameProcessed);
					
						for(int aiCnt=lastProcessedClassList.size()-1;aiCnt!=-1;aiCnt--) {
							Method aoMethod = null;
							aoMethod = (Method) ((HashMap)methodsForClass.get(lastProcessedClassList.get(aiCnt))).get("setEMCSym"+elementName);
							
							
							if(aoMethod!=null) {
								
								try {
									aoMethod.invoke(data.get(aiCnt),new Object[] {data.get(data.size() -1 )});
									break;
								} catch(Exception aoExec) {
									aoExec.printStackTrace();
								}
							}
						}					
				}
				// Until its end tag, text elements are set on this new instance through its cached
				// setters.
				lastClassNameProcessed = elementName;
			}	
			openElementList.add(aoInstance != null ? new Integer(data.size()-1) : openElementList.isEmpty() ? new Integer(0) : openElementList.get(openElementList.size()-1));
		
			
		} catch(Exception e) {

			throw new SAXException(e);
		
		}
		
	}

	
	/**
	 * Callback method to store character data associated with an xml element 
	 * @param ch character array containing the data
	 * @param start starting position of the data within the character array
	 * @param length length of the data
	 * @throws SAXException Thrown when an error related to parsing is encountered 
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		accumulator.append(ch, start, length);
	}

	
	/**
	 * Callback method to call proper setter method associated with the xml element 
	 * @param uri namespace uri
	 * @param localName local name of the xml element
	 * @param qName qualified name of the xml element
	 * @throws SAXException Thrown when an error related to parsing is encountered
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		try {
			
			Method aoMethod = null;
			// The instance that takes this element's text, and its class name as methodsForClass
			// knows it (lastProcessedClassList names each instance but the newest).
			int aiOwner = ((Integer) openElementList.remove(openElementList.size()-1)).intValue();
			Object aoOwner = data.get(aiOwner);
			String aoOwnerClass = aiOwner < lastProcessedClassList.size() ? (String) lastProcessedClassList.get(aiOwner) : lastClassNameProcessed;
			if(lastClassNameProcessed != null && lastElementName != null) {
				// A name that starts with "is" in any case and whose third character is upper
				// case loses its first two characters; for example "IsFBA" becomes "FBA", giving
				// setter "setFBA".
				if(lastElementName.length() > 2 && lastElementName.substring(0,2).equalsIgnoreCase("is") && AsciiUtil.isUpper(lastElementName.charAt(2))) 
					lastElementName = lastElementName.substring(2);
				// Looks up set<Name> among the setters of that instance's class; when there is no
				// match, the tag's text is ignored.
				aoMethod = (Method) ((HashMap)methodsForClass.get(aoOwnerClass)).get("set"+lastElementName);
				if(aoMethod !=null) {
					Class[] aoParams = aoMethod.getParameterTypes();
					// methodsCalled records, per target instance, which names have already been
					// set, so each setter runs at most once per instance and a repeated element
					// does not overwrite the first value.
					if(methodsCalled.containsKey(aoOwner)) {
						if(!((ArrayList)methodsCalled.get(aoOwner)).contains(lastElementName)) {
							((ArrayList)methodsCalled.get(aoOwner)).add(lastElementName);
							// The trimmed text is converted to the setter's first parameter type;
							// blank or non-numeric text for a number setter throws
							// NumberFormatException, which is rethrown as SAXException.
							aoMethod.invoke(aoOwner,new Object[] {getValueBasedOnParamType(aoParams[0],accumulator.toString().trim())});
						}
					} else {
						
						methodsCalled.put(aoOwner,new ArrayList());
						((ArrayList)methodsCalled.get(aoOwner)).add(lastElementName);
						aoMethod.invoke(aoOwner,new Object[] {getValueBasedOnParamType(aoParams[0],accumulator.toString().trim())});
					}
				
				}
			}
			// An enclosing element's end tag has no text of its own to set.
			lastElementName = null;
		} catch(Exception aoExec) {
			throw new SAXException(aoExec);
		}
	}


	/**
	 * Releases the parser state once the document has been parsed.
	 * @throws SAXException Thrown when an error related to parsing is encountered
	 */
	public void endDocument() throws SAXException {
		// After this the handler is single-use, because a further startElement would fail on the
		// null accumulator; data is kept so getData still works.
		methodsForClass = null;
		lastClassNameProcessed = null;
		lastElementName = null;
		accumulator = null;
	}
	
	
	/**
	 * Stand-alone run of the reflection path: it loads a class by name, finds its String setter
	 * and invokes it with "12345" passed through getValueBasedOnParamType.
	 */
	public static void main(String args[]) {
		
		Object aoInstance = null;
		Class aoClass = null;
		
		try {
		 
			aoClass = Class.forName("com.renvizo.storageProd.hds.HDS5StorageArray");
			aoInstance = aoClass.newInstance();
			
			HashMap aoSetMethods = null;
			Method[] aoMethods = aoClass.getMethods();
			aoSetMethods = new HashMap();
			for(int aiNo=0;aiNo<aoMethods.length;aiNo++) {
		    	if(aoMethods[aiNo].getName().indexOf("set")!=-1) {
		    		aoSetMethods.put(aoMethods[aiNo].getName(),aoMethods[aiNo]);
		    	}
			}
			
			
			String methodToSet = "setSharedMemoryInKBStr";
						
			Method aoMethod = aoClass.getMethod(methodToSet,new Class[] {Class.forName("java.lang.String")});
		
			Class[] aoParams = aoMethod.getParameterTypes();
			System.out.println("Parameter Type: "+ aoParams[0].getName());
			
			aoMethod.invoke(aoInstance,new Object[] {getValueBasedOnParamType(aoParams[0],"12345")});
		
		} catch(Exception aoExec) {
			aoExec.printStackTrace();
		}
		
	}

	/**
	 * Matches on the type name. long and int give boxed parsed values, so ("long", "12345") gives
	 * 12345L. boolean is true only for "true" in any case. Long and Integer use their
	 * constructors, and String passes through unchanged. Any other type gives null, which makes
	 * Method.invoke throw IllegalArgumentException for a primitive parameter.
	 */
	public static Object getValueBasedOnParamType(Class paramType,String value) {
		if(paramType.getName().equals("long")) {
			
			return Long.parseLong(value);
			
		} else if(paramType.getName().equals("int")) {
			
			return Integer.parseInt(value);
		
		} else if(paramType.getName().equals("boolean")) {
			
			return Boolean.parseBoolean(value);
		
		} else if(paramType.getName().equals("java.lang.Long")) {
			
			return new Long(value);
		} else if(paramType.getName().equals("java.lang.Integer")) {
			
			return new Integer(value);
			
		} else if(paramType.getName().equals("java.lang.String")) {
			
			return value;
		}
		
		return null;
	}	
	
	
	/**
	 * Keeps only entries whose class name after the last dot equals "EMC71Sym" plus elementToRetrieve,
	 * leaving out the root the constructor made (data[0]), then clears and nulls data. It can
	 * therefore be called once per parse unless setData supplies a new list.
	 */
	public ArrayList getData() {
		LogWriter.log.debug("data.size(): "+data.size());
		LogWriter.log.debug("elementToRetrieve: "+elementToRetrieve);
		
		ArrayList newArray = new ArrayList();
		
		int aiSize = data.size();
		for(int aiNo=1;aiNo<aiSize;aiNo++) {
			if(data.get(aiNo).getClass().getName().substring(data.get(aiNo).getClass().getName().lastIndexOf(".")+1).equals("EMC71Sym"+elementToRetrieve)) {
				newArray.add(data.get(aiNo));
			}
		}
		data.clear();
		data = null;
		
		return newArray;
	}


	/**
	 * Replaces the list outright; parsing appends to it and getData filters it.
	 */
	public void setData(ArrayList data) {
		this.data = data;
	}
	
	
	
}
