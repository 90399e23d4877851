/*
 * Collects sessions and backup events from a TSM instance and posts them through the data sender,
 * setting a data id on the inherited metaData before every send. process reads the session list
 * before and after the event query and merges the two by session id. It then posts the events for
 * a time window taken from system properties, explicit dates or a stored last-processed mark. If
 * the receiver rejects an event for an invalid policy or schedule name or an unknown client node,
 * the missing item is fetched and posted, the events before it are dropped and the rest are sent
 * again. Only a fully successful post advances the stored mark to the instance's current time.
 */
package com.renvizo.dc.subsystem.ibm.tsm;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.probe.ibm.tsm.BackupEventProcessor;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupClassClient;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupEvent;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupPolicy;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.Session;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.Tape;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This Process class collects backup sessions, events and policy details
 * from a TSM instance and posts them through the data sender.
 */
public class TSMBackupEventProcessor extends BackupEventProcessor {

	/**
	 * 24 * 60 * 60 * 1000 milliseconds, the look-back window used when no last processed date is
	 * stored.
	 */
	protected static final long ONE_DAY_IN_MILLIS = 86400000L;

	public TSMBackupEventProcessor(Builder builder) {
		super(builder);
	}

	public TSMBackupEventProcessor(List dataList) {
		this(new Builder(dataList));
	}

	/**
	 * Sessions are read both before and after the event query, so sessions that begin while events
	 * are being collected are still posted.
	 */
	public void process() throws Exception {
		 Stopwatch stopwatch = new Stopwatch();
		LogWriter.log.info("Processing for TSM Instance: " + serverAddress);
		ArrayList<Session> sessionsBeforeEventCollection = (ArrayList) tsmDriverHandle.getData("GETSESSIONS", new Object[0]);
		 ArrayList<BackupEvent> backupEvents = null;
		 Timestamp startTime = null, endTime = null;
		// In verbose file-read mode the window comes from the rangeStartTime and rangeEndTime
		// system properties, which must be in Timestamp.valueOf format.
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			 startTime = null;
			 endTime = null;
			try {
				startTime = Timestamp.valueOf(System.getProperty("rangeStartTime"));
				endTime = Timestamp.valueOf(System.getProperty("rangeEndTime"));
			} catch (Exception ex) {
				LogWriter.log.error("rangeStartTime and/or rangeEndTime could not be read. This will cause the raw data importer to fail to find the raw data file.");
				// Fallback range when a property is missing or malformed: both ends become one
				// millisecond after the epoch.
				startTime = new Timestamp(1);
				endTime = new Timestamp(1);
			}
			backupEvents = (ArrayList) tsmDriverHandle.getData("GETBACKUPEVENTS", new Object[] { startTime, endTime });
		} else if (startDate == null && endDate == null) {
			 // With no explicit dates the window starts at the stored or defaulted mark, and a
			 // null end is passed to the driver.
			 startTime = getStartTransactionTime();
			LogWriter.log.info("Last processed date is: " + startTime);
			if (startTime == null) {
				backupEvents = new ArrayList<BackupEvent>();
			} else {
				LogWriter.log.debug(" Going to capture Backup Events between --> " + startDate + " and now");
				backupEvents = (ArrayList) tsmDriverHandle.getData("GETBACKUPEVENTS", new Object[] { startTime, null });
			}
		} else {
			LogWriter.log.debug(" Going to capture Backup Events between --> " + startDate + " " + endDate);
			// Explicit dates go through Timestamp.valueOf, so a badly formatted startDate or
			// endDate throws IllegalArgumentException out of process.
			backupEvents = (ArrayList) tsmDriverHandle.getData("GETBACKUPEVENTS", new Object[] { Timestamp.valueOf(startDate), Timestamp.valueOf(endDate) });
		}

		ArrayList<Session> sessionsAfterEventCollection = (ArrayList) tsmDriverHandle.getData("GETSESSIONS", new Object[0]);
		consolidateAndPostSessions(sessionsBeforeEventCollection, sessionsAfterEventCollection);
		int idxBackupEvent = postBackupEvents(backupEvents);
		// postBackupEvents returns -1 unless its final response carried no error, so after a
		// failed post the mark stays put and the next run covers the same window again.
		if (idxBackupEvent > -1) {
			setFinishTransactionTime();
		}
	}

	/**
	 * Sends an empty map under the start-transaction data id and reads the reply's return data as
	 * the last processed time. An error status, a null return, or the literal string "null" all
	 * fall back to the TSM instance clock minus one day. For example, an instance time of
	 * 1000000000000 ms gives a start of 999913600000 ms.
	 */
	private Timestamp getStartTransactionTime() throws Exception {

		Timestamp startProcessingTime = null;
		metaData.setDataId("tsmStartBackupPollTransaction");
		Map<String, Object> dataMap = new HashMap<String, Object>(1);
		LogWriter.log.debug("Request last processed date");
		DataPackager dataPackager = new DataPackager();
		ResponseMessage responseMessage = dataPackager.send(dataSender, dataMap, metaData);
		Status status = processResponseMessage(responseMessage);

		if (status == Status.ERROR || responseMessage.getReturnData() == null || responseMessage.getReturnData().equals("null")) {
			LogWriter.log.info("No last processed date, defaulting to current TSM time - 24 hours");

			// use instance time
			Timestamp currentInstanceTime = (Timestamp) tsmDriverHandle.getData("GETINSTANCETIME", new Object[0]);
			// process last 24 hours
			startProcessingTime = new Timestamp(currentInstanceTime.getTime() - ONE_DAY_IN_MILLIS);
		} else {
			// The stored value must be in Timestamp.valueOf format, which setFinishTransactionTime
			// produces through Timestamp.toString.
			startProcessingTime = Timestamp.valueOf((String) responseMessage.getReturnData());
		}
		LogWriter.log.info("Last processed date is " + startProcessingTime);
		return startProcessingTime;

	}

	/**
	 * Stores the TSM instance time, not the local clock, as the new last processed mark, written
	 * as a Timestamp string under LAST_BACKUP_TIME_KEY.
	 */
	private void setFinishTransactionTime() throws Exception {

		Timestamp currentInstanceTime = (Timestamp) tsmDriverHandle.getData("GETINSTANCETIME", new Object[0]);
		metaData.setDataId("tsmFinishBackupPollTransaction");
		Map<String, Object> dataMap = new HashMap<String, Object>(1);
		dataMap.put("LAST_BACKUP_TIME_KEY", currentInstanceTime.toString());
		LogWriter.log.info("Set last processed date to: " + currentInstanceTime);
		DataPackager dataPackager = new DataPackager();
		ResponseMessage responseMessage = dataPackager.send(dataSender, dataMap, metaData);
		Status status = processResponseMessage(responseMessage);

	}

	/**
	 * Builds the union of the two lists by session id. Every session from the first list is kept,
	 * and a session from the second list is added only if no earlier session shares its id. For
	 * example, ids 1,2 before and 2,3 after give 1,2,3, with session 2 taken from the first list.
	 * The nested scan costs before-size times after-size comparisons.
	 */
	private void consolidateAndPostSessions(ArrayList<Session> sessionsBeforeEventCollection, ArrayList<Session> sessionsAfterEventCollection) throws Exception {
			long t = System.currentTimeMillis();
		
			ArrayList sessions = new ArrayList();
			int sessionBeforeCount = sessionsBeforeEventCollection.size();
			int sessionAfterCount = sessionsAfterEventCollection.size();
			Session sessionBefore = null;
			Session sessionAfter = null;
			boolean found = false;
			sessions.addAll(sessionsBeforeEventCollection);
			for(int afterIndex = 0; afterIndex < sessionAfterCount; afterIndex++) {
				found = false; 
				sessionAfter = sessionsAfterEventCollection.get(afterIndex);
				for(int beforeIndex = 0; beforeIndex < sessionBeforeCount; beforeIndex++) {
					sessionBefore = sessionsBeforeEventCollection.get(beforeIndex);
					if(sessionBefore.getSessionId() == sessionAfter.getSessionId()) {
						found = true;
						break;
					}
				}
				if(!found) {
					sessions.add(sessionAfter);
				}
			}
			
			LogWriter.log.debug("Going to post Session Data.");
			ValidateUtil.printObjectContents(sessions);
			metaData.setDataId("tsmSaveSessions");
			Map<String, Object> dataMap = new HashMap<String, Object>(1);
			dataMap.put("SESSIONS_KEY", sessions);
			DataPackager dataPackager = new DataPackager();
			ResponseMessage responseMessage = dataPackager.send(dataSender, dataMap, metaData);
			Status status = processResponseMessage(responseMessage);

		
	}

	/**
	 * Sends the whole remaining list on each pass. A response with a return message names the
	 * event that failed by chunk position. The loop goes on only if the missing policy or client
	 * node was posted with SUCCESS, and then resends from the failed event onward.
	 */
	private int postBackupEvents(ArrayList<BackupEvent> backupEvents) throws Exception {
		ValidateUtil.printObjectContents(backupEvents);

		ResponseMessage responseMessage = null;
		int chunkIdx = 0;
		boolean allPosted = false;
		while (true) {
			boolean isContinue = false;
			LogWriter.log.info("Total number of events to be posted: " + backupEvents.size());
			metaData.setDataId("tsmSaveBackupEvents");
			Map<String, Object> dataMap = new HashMap<String, Object>(1);
			dataMap.put("EVENTS_KEY", backupEvents);
			LogWriter.log.debug("Going to POST backup event List.");
			DataPackager dataPackager = new DataPackager();
			responseMessage = dataPackager.send(dataSender, dataMap, metaData);
			chunkIdx = responseMessage.getChunkIdx();
			// No return message means the receiver stopped on no particular event. The post counts
			// as complete only if the status is not ERROR.
			if ((responseMessage.getReturnResponse() == null || responseMessage.getReturnResponse().equals(""))) {
				allPosted = responseMessage.getStatus() != Status.ERROR;
				break;
			}

			Object returnResponse = null;
			// Absolute position of the failed event: (chunkNumber - 1) * chunkSize + chunkIdx.
			// With a chunk size of 100, chunk 3 and chunk index 5, this is event 205.
			BackupEvent failedBackupEvent = backupEvents.get((responseMessage.getChunkNumber()-1) * responseMessage.getChunkSize() + chunkIdx);
			returnResponse = responseMessage.getReturnResponse();
			// Any other return message leaves isContinue false, so the loop trims the list and
			// stops.
			if (returnResponse.equals("INVALID_POLICY_NAME_EXCEPTION") || returnResponse.equals("INVALID_SCHED_NAME_EXCEPTION")) {
				LogWriter.log.info("Policy not found for this event " + failedBackupEvent.getBackupEventId() + " policy label: " + failedBackupEvent.getPolicyLabel());
				Status status = generatePolicyDetails(failedBackupEvent.getPolicyLabel());
				if (status == Status.SUCCESS) {
					isContinue = true;
				}
			} else if (returnResponse.equals("UNKNOWN_CLIENT_NODE_EXCEPTION")) {
				LogWriter.log.info("Client Node not found for this event " + failedBackupEvent.getBackupEventId() + " client: " + failedBackupEvent.getClientHostName());
				Status status = generateClientNode(failedBackupEvent.getClientHostName());
				if (status == Status.SUCCESS) {
					isContinue = true;
				}
			}

			// Clear the posted Backup events
			int listIdx = (responseMessage.getChunkNumber()-1) * responseMessage.getChunkSize() + chunkIdx;

			if(listIdx < 0) {
				LogWriter.log.warn("List Index for backup events is negative. Check logs for errors");
			} else {
				// Drops the events ahead of the failed one, so the failed event moves to index 0
				// and is sent first on the next pass. The list passed in is changed in place.
				backupEvents.subList(0, listIdx).clear();
			}
			if (!isContinue) {
				break;
			}
		}
		// Recomputed from the last response only, so after retries it counts positions within the
		// last list sent, not across all passes.
		int listIdx = (responseMessage.getChunkNumber()-1) * responseMessage.getChunkSize() + chunkIdx;
		LogWriter.log.info("Completed posting for for backup event list, " + (listIdx + 1) + " events posted.");
		return allPosted ? listIdx : -1;
	}

	/**
	 * Turns a missing response into ERROR and logs the status and any return message. Otherwise it
	 * returns the receiver's status unchanged.
	 */
	private Status processResponseMessage(ResponseMessage responseMessage) {
		if (responseMessage == null) {
			LogWriter.log.error("No response received from last Post.");
			return Status.ERROR;
		}
		Status responseStatus = responseMessage.getStatus();
		String responseReturnMessage = responseMessage.getReturnResponse();
		if (responseStatus.equals(Status.ERROR)) {
			LogWriter.log.error("An error response returned from receiver. Response exception is :" + responseMessage.getException());
		}
		LogWriter.log.info("BackupEventProbe Status --> " + responseStatus + ((responseReturnMessage == null) ? "" : " , Response msg is : " + responseReturnMessage));
		return responseStatus;
	}

	/**
	 * This method uses the TSMDriver to get the policy for class name. Once
	 * received, the policy is posted through the data sender.
	 * 
	 * @param classLabelName
	 *            - The class name to look up the policy for
	 * @return Status of the response to the POST
	 * @throws Exception
	 */
	public Status generatePolicyDetails(String classLabelName) throws Exception {
		// The driver's domain id is set on the policy before it is posted. The raw response status
		// is returned without the logging done by processResponseMessage.
		long t = System.currentTimeMillis();
		LogWriter.log.info("Get policy for class name: " + classLabelName);
		BackupPolicy policy = (BackupPolicy) tsmDriverHandle.getData("GETBACKUPPOLICY", new Object[] { classLabelName });
		policy.setDomainId(tsmDriverHandle.getConfig().getDomainId());
		metaData.setDataId("tsmSaveBackupPolicy");
		Map<String, Object> dataMap = new HashMap<String, Object>(1);
		dataMap.put("POLICY_KEY", policy);
		LogWriter.log.debug("Going to POST backup policy");
		DataPackager dataPackager = new DataPackager();
		ResponseMessage responseMessage = dataPackager.send(dataSender, dataMap, metaData);
		return responseMessage.getStatus();
	}

	/**
	 * This method uses the TSMDriver to get client node information for client
	 * name. Once received, the object is posted through the data sender.
	 * 
	 * @param clientNodeName
	 *            - The clientHostName
	 * @return Status of the response to the POST
	 * @throws Exception
	 */
	public Status generateClientNode(String clientNodeName) throws Exception {
		long t = System.currentTimeMillis();
		LogWriter.log.info("get client node for node name --> " + clientNodeName);
		// The node is looked up by the event's client host name and posted as it comes back from
		// the driver.
		BackupClassClient client = (BackupClassClient) tsmDriverHandle.getData("GETCLIENTNODE", new Object[] { clientNodeName });
		metaData.setDataId("tsmSaveClientNode");
		Map<String, Object> dataMap = new HashMap<String, Object>(1);
		dataMap.put("CLIENT_NODE_KEY", client);
		LogWriter.log.debug("Going to POST client node");
		DataPackager dataPackager = new DataPackager();
		ResponseMessage responseMessage = dataPackager.send(dataSender, dataMap, metaData);
		return responseMessage.getStatus();
	}

	/**
	 * This method returns the Tape Object whose index matches the specified
	 * index, by scanning all values of the given Hashtable.
	 * 
	 * @param tapes
	 *            --> The Hashtable of Tape Objects
	 * @param index
	 *            --> The index to match against Tape.getIndex
	 * @return Tape Object --> a Tape Object that has the input index value; Null
	 *         otherwise
	 */
	public static Tape getTapeAtIndex(Hashtable tapes, int index) {
		// Scans the values one by one, since the table is keyed by something other than the index.
		// Hashtable enumeration order is not defined, so if several tapes share an index, which
		// one is returned is not fixed. Any exception during the scan, such as a
		// ClassCastException for a value that is not a Tape, is logged and ends the scan with
		// null.
		Enumeration tapeKeys = tapes.keys();
		Tape tape = null;
		try {
			while (tapeKeys.hasMoreElements()) {
				tape = (Tape) tapes.get(tapeKeys.nextElement());
				if (tape.getIndex() == index) {
					return tape;
				}
			}
		} catch (Exception exception) {
			LogWriter.log.warn("Could not get Tape Index...", exception);
		}
		return null;
	}
}
