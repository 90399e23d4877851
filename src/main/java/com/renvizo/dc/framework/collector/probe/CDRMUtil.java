/*
 * Locates a subsystem's CDRM XML under the RENVIZO_HOME system property and reads it into the
 * cdrmConfig object tree with XStream. getCdrmFileName builds the path that loadXML then takes;
 * loadXML reports a missing file as FileNotFoundException and any XStream failure as
 * JAXBException.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.CDRM;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.bind.JAXBException;

/**
 * Finds and reads the CDRM file of a subsystem:
 * RENVIZO_HOME/mbs/conf/subsystem/<vendor>/<product>/conf/<vendor>.<product>.xml
 */
public class CDRMUtil {

	public static String getCdrmFileName(String subsystemName) {
		return System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator
				+ "subsystem" + File.separator + SubSystemNameResolver.getPathFromSubSystem(subsystemName) + File.separator
				+ "conf" + File.separator + subsystemName + ".xml";
	}

	public static CDRM loadXML(String fileName) throws FileNotFoundException, JAXBException {
		File file = new File(fileName);
		if (!file.isFile()) {
			throw new FileNotFoundException(fileName);
		}
		XStream xstream = new XStream();
		// Only types in the cdrmConfig package may be created from the XML, so any other class
		// name in the file makes fromXML fail.
		xstream.allowTypesByWildcard(new String[] { "com.renvizo.dc.framework.collector.probe.cdrmConfig.*" });
		xstream.processAnnotations(CDRM.class);
		try {
			return (CDRM) xstream.fromXML(file);
		} catch (XStreamException e) {
			throw new JAXBException(e.getMessage(), e);
		}
	}
}
