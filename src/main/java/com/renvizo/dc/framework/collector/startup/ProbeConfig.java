/*
 * Holds one probe's settings: a string parameter map keyed by the constants below, subsystem
 * connections, control parameters, error handling and a remote host. getMetaDataInstance() turns
 * the parameters into a MetaData. The static helpers build and split the application probe ID,
 * which is metadataCollectorId + ID_SEPARATOR + taskId + "-" + thread ID, and the task ID itself
 * splits on '|' into probe ID and task name.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.config.AdditionalElements;
import com.renvizo.dc.confGen.config.ErrorHandling;
import com.renvizo.dc.confGen.config.RemoteHost;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.util.CollectorConfigUtils;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProbeConfig {

	/**
	 * %s is filled with the name of the missing item.
	 */
	private static final String ERROR_MSG = "Unable to process the data collection flow for JobDetails Probe due to missing %s";

	public static final String COLLECTOR_ID = "collectorId";
	public static final String METADATA_COLLECTOR_ID = "metadataCollectorId";
	public static final String TASK_ID = "taskId";
	public static final String PROBE_ID = "probeId";
	public static final String DOMAIN_ID = "domainId";
	public static final String SUBSYSTEM_ID = "subSystemId";
	public static final String VENDOR_ID = "vendorId";
	public static final String DATA_RCVR_URL = "dataRcvrURL";
	public static final String SUBSYSTEM_NAME = "subsystemName";
	public static final String SCHEDULE = "Schedule";
	public static final String VALIDATION_ID = "validationId";
	public static final String VALIDATION_LEVEL = "validationLevel";
	public static final String START_DATE = "StartDate";
	public static final String END_DATE = "EndDate";

	Map<String, String> paramMap = null;
	List<SubSystemConnection> subSystemConnectionList = null;
		
	AdditionalElements controlParameters = null;
	ErrorHandling errorHandling = null;
	RemoteHost remoteHost = null;

	public void setParameter(String paramName, String value) {
		// Created on the first set, so getParameter() returns null both for an unknown name and
		// before any parameter is set.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		paramMap.put(paramName, value);
	}

	public String getParameter(String paramName) {
		if (paramMap == null) return null;
		return (paramMap.get(paramName));
	}
		
	public List<SubSystemConnection> getSubSystemConnectionList() {
		return subSystemConnectionList;
	}	
	
	public SubSystemConnection getSubSystemConnection () {
		// Returns the first connection, or null when the list is null or empty.
		return (subSystemConnectionList==null || subSystemConnectionList.size() <= 0)?null:subSystemConnectionList.get(0);
	}	

	public void setSubSystemConnectionList(List<SubSystemConnection> subSystemConnectionList) {
		this.subSystemConnectionList = subSystemConnectionList;
	}
	
	public void addSubSystemConnection(SubSystemConnection subSystemConnection) {
		if (subSystemConnectionList == null) {
			subSystemConnectionList = new ArrayList<SubSystemConnection>();
		}
		subSystemConnectionList.add(subSystemConnection);
	}

	public AdditionalElements getControlParameters() {
		return controlParameters;
	}

	public void setControlParameters(AdditionalElements controlParameters) {
		this.controlParameters = controlParameters;
	}

	public ErrorHandling getErrorHandling() {
		return errorHandling;
	}

	public void setErrorHandling(ErrorHandling errorHandling) {
		this.errorHandling = errorHandling;
	}

	public RemoteHost getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(RemoteHost remoteHost) {
		this.remoteHost = remoteHost;
	}
	
	public MetaData getMetaDataInstance(long subSystemID, String serverAddress) {
		// -1 means the ID is taken from the subSystemId parameter. Long.parseLong throws
		// NumberFormatException if that parameter is missing or not a number.
		if (subSystemID == -1) {
			subSystemID = Long.parseLong(getParameter(SUBSYSTEM_ID));
		}
		
		String subsysName = getParameter(SUBSYSTEM_NAME);
		// A missing name is only logged, and the MetaData then gets a null name.
		if (subsysName == null) {
			LogWriter.log.error( String.format(ERROR_MSG, "subsystem name"));
		}
		
		String domId = getParameter(DOMAIN_ID);
		if (domId == null) {
			LogWriter.log.error( String.format(ERROR_MSG, "domain id"));
			// A missing domain ID is fatal. AssertionError is an Error, so a catch of Exception
			// does not stop it.
			throw new AssertionError( String.format(ERROR_MSG, "domain id"));
		}
		
		String vendorid = getParameter(VENDOR_ID);
		
		// The domain ID must parse as a long; the vendor ID may be null.
		return new MetaData(subsysName, Long.parseLong(domId), subSystemID, vendorid, serverAddress);
	}
		
	public String getApplicationProbeID() {		
		// For example, metadataCollectorId M1, taskId P|T and thread 42 give M1, then the
		// separator, then P|T-42. The thread ID comes from whichever thread calls this method.
		return getParameter(METADATA_COLLECTOR_ID) + CollectorConfigUtils.ID_SEPARATOR	+ 
				getParameter(TASK_ID) + "-" + Thread.currentThread().getId();
	}
	
	public static String[] getApplicationProbeIDComponents(String applProbeID){
		// Null gives an empty array; any other input gives exactly three parts.
		if (applProbeID == null) return new String[0];
		
		return new String[]{extractMetaDataCollectorId(applProbeID), 
							extractTaskNameFromApplicationProbeId(applProbeID),
							extractThreadID(applProbeID)};
	}
	
	private static String extractMetaDataCollectorId(String apiID) {
		int endIndex = apiID.indexOf(CollectorConfigUtils.ID_SEPARATOR);
		// Everything before the first separator, or an empty string when there is no separator.
		return (endIndex == -1) ? "" : apiID.substring(0, endIndex);			
	}
			
	private static String extractTaskNameFromApplicationProbeId(String apiID) {
		// The text runs from just after the first separator to the last '-', which is the one
		// placed before the thread ID. For M1, separator, P|T-42 this yields P|T.
		int startIndex = apiID.indexOf(CollectorConfigUtils.ID_SEPARATOR);		
		int endIndex = apiID.lastIndexOf("-");
		return (startIndex == -1 || endIndex <= startIndex) ? "" : apiID.substring(startIndex + 1, endIndex);			
	}
	
	private static String extractThreadID(String apiID) {
		int startIndex = apiID.lastIndexOf("-");	
		// The substring keeps the dash, so the ID above yields -42, not 42.
		return (startIndex == -1) ? "" : apiID.substring(startIndex);			
	}
	
	public static String getTaskName(String creatorID) {
		if (creatorID == null || creatorID.trim().isEmpty()) {
			LogWriter.log.info( "No creator id passed");   			
			return "";
		}
		
		String[] components = getApplicationProbeIDComponents(creatorID);
		if (components.length > 1) {
			// For non-null input the second part is the task ID, which is reduced to its task
			// name.
			return extractTaskNameFromTaskId(components[1]);							
		} else {				
			LogWriter.log.info( "Returning task name " + components[0] + " from creator id " + creatorID);   			
			return  components[0];
		}
	}

	private static String extractTaskNameFromTaskId(String taskId) {
		if (taskId == null || taskId.trim().isEmpty()) return "";
		
		// The bar is escaped because split() takes a regex. P|T gives T, and a task ID with no bar
		// is returned whole.
		String[] components = taskId.split("\\|");
		if (components.length > 1) {
			LogWriter.log.info( "Return task name " + components[1] + " from task id " + taskId);   			
			return components[1];
		} else {
			LogWriter.log.info( "Return task name " + components[0] + " from task id " + taskId);   			
			return components[0];
		}			
	}

	public static String extractProbeIdFromTaskId(String taskId) {
		if (taskId == null || taskId.trim().isEmpty()) return "";
		
		String[] components = taskId.split("\\|");
		// Part after the last '|', or the whole ID when there is none. C|P gives P.
		return components[components.length - 1];
	}

	public static String getMetadataCollectorId(String creatorID) {
		// A null creator ID gives an empty array, and so an empty string is returned.
		String[] components = getApplicationProbeIDComponents(creatorID);
		if (components.length > 0) {
			return components[0];
		} 
		return "";

	}
}
