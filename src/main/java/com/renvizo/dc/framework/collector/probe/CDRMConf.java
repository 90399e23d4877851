/*
 * Holds CDRM configurations loaded from XML, one per subsystem name, in a process-wide singleton
 * created on first use. load reads a subsystem's file and caches it. getProbeConfig loads on first
 * use, but getVariables reads only what is already cached. All cache access goes through
 * synchronized methods.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.CDRM;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Probe;
import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

public class CDRMConf
{
	static final String DATA_RCVR_HANDLER_NAME = "#{datareceiver}";
	static final String DRIVER_HANDLER_NAME = "#{driver}";
	static final String UTIL_HANDLER_NAME = "#{util}";
	static final String CLASS_HANDLER_NAME = "#{class}";

	/**
	 * volatile makes the double-checked creation in instance() publish a fully built object to
	 * other threads.
	 */
	private static volatile CDRMConf instance = null;
	private Map<String, CDRM> cdrmMap = new HashMap<String, CDRM>();


	public static CDRMConf instance()
	{
		if (instance == null) {
			synchronized (CDRMConf.class) {
				if (instance == null) {
					instance = new CDRMConf();
				}
			}
		}
		return instance;
	}

	public synchronized CDRM load(String subsystemName)
	{
		CDRM cdrm = null;
		String fileName = CDRMUtil.getCdrmFileName(subsystemName);
		try {
			// If the file is missing or cannot be parsed, the error is logged, null is returned
			// and nothing is cached, so the next lookup reads the file again.
			cdrm = CDRMUtil.loadXML(fileName);
			// Loading again replaces any earlier entry for the same subsystem.
			cdrmMap.put(subsystemName, cdrm);
		} catch (FileNotFoundException e) {
			LogWriter.log.error("CDRM loading failed. " + fileName + " not found");
		} catch (JAXBException e) {
			LogWriter.log.error("CDRM loading failed with parsing JAXBException:  " + e.getMessage());
		}
		return cdrm;
	}

	private String getSubsystemName(String fileName)
	{
		return fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.lastIndexOf("."));
	}

	public synchronized Probe getProbeConfig(String subsystemName, String probeId)
	{
		CDRM cdrm = cdrmMap.get(subsystemName);
		if (cdrm == null) {
			cdrm = load(subsystemName);
			if (cdrm == null) {
				return null;
			}
		}

		List<Probe> probes = cdrm.getSubsystem().getProbe();
		// Probe names match ignoring case, and the first match wins; null means no probe has that
		// name.
		for (Probe aProbe : probes) {
			if (aProbe.getName().equalsIgnoreCase(probeId)) {
				return aProbe;
			}
		}
		return null;
	}

	public synchronized Map<String, String> getVariables(String subsystemName)
	{

		// Returns null if the subsystem was never loaded, and an empty map if it declares no
		// variables.
		CDRM cdrm = cdrmMap.get(subsystemName);
		if (cdrm != null) {
			List<String> variables = null;
			if (cdrm.getSubsystem().getVariables() != null) {
				variables = cdrm.getSubsystem().getVariables().getVariable();
			}

			Map<String, String> result = new HashMap<String, String>();
			if (variables != null) {
				for (String variable : variables) {

					// Commons-lang split drops empty tokens. "host=a" maps host to a and "a==b"
					// maps a to b, while "a=b=c" and "a=" are skipped.
					String[] splitVariables = StringUtils.split(variable, "=");   // variable has to be in <key>=<value> format.
					if (splitVariables != null && splitVariables.length == 2) {
						result.put(splitVariables[0], splitVariables[1]);
					}
				}
				return result;
			} else
				return result;
		}

		return null;
	}



	private CDRMConf()
	{
	}


}
