/*
 * Processes LUN performance data for one CLARiiON array. It first looks up the array's storage ID
 * by posting the object ID and serial number under code "131". With a usable ID, it fetches the
 * LUN data from the driver and posts three payloads in a fixed order: "132", "136", then "133".
 * Every payload has the storage ID in slot 0, and only "136" carries the data list. Each post
 * overwrites the shared status field. An ID of -1 or 0, or an empty result, is logged and
 * reported, and nothing is posted.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.core.DataPostReturn;
import com.renvizo.core.PerfDataPostUtil;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EmcClariionStorageArrayPerfWorkerThread extends EmcStorageArrayWorkerThread {
	
	public EmcClariionStorageArrayPerfWorkerThread( StorageDriver emcStorageDriverHandle, ArrayList threadMessages,
		EMC6StorageArray stgArray, long masterServerId,
		long domainId, InetAddress localhost )
	{
		// The fixed "clariion" string is passed to the superclass with the other arguments.
		super( emcStorageDriverHandle, threadMessages,"clariion", stgArray, masterServerId,domainId, localhost );	
	}

	@Override
	protected void processArray() throws Exception, DbError {
		// One two-slot array is reused for all three posts; slot 0 is always the storage ID and
		// slot 1 is reset before each post.
		Object[] objectsPayload = new Object[2];
		@SuppressWarnings("rawtypes")
		List lunPerfDataList;
		DataPostReturn result;

		long lStorageArrayID = getStorageArrayID(objectsPayload);
		//getStorageArrayID method sets 'status' value. 
		
		if (lStorageArrayID == -1 || lStorageArrayID == 0 ) {
			// Both -1 and 0 count as a failed lookup; status then keeps the value set by
			// getStorageArrayID.
			LogWriter.log.error( "The Data Collector was unable to retrieve LUN performance data from the Storage Array: "
					+ emcStorageDriverHandle.getInstanceName() );
			logGenericMessage( "The Data Collector was unable to retrieve LUN performance data from the Storage Array "
					+emcStorageDriverHandle.getInstanceName(), "Please verify that "
					+ emcStorageDriverHandle.getInstanceName()
					+ " is the correct IP Address/name:Port Address of the Storage Array. "
					+ "Please verify that the data collector server " + localhost.getHostName()
					+ " can communicate with " + emcStorageDriverHandle.getInstanceName(), null );
		}
		else {
			LogWriter.log.info(String.format("Collecting LUN performance data for Array %s, staorageID = %d",
											emcStorageDriverHandle.getInstanceName(),
											lStorageArrayID));
			lunPerfDataList = emcStorageDriverHandle.getAllLUNPerformanceData(String.valueOf(lStorageArrayID), stgArray.getObjectID(), -1 );
			// Null and empty lists are treated the same, and the return skips all three posts.
			if( lunPerfDataList == null || lunPerfDataList.isEmpty()) {
				LogWriter.log.error( "The Data Collector was unable to retrieve LUN performance data from the Storage Array: "
					+ emcStorageDriverHandle.getInstanceName() );
				logGenericMessage( "The Data Collector was unable to retrieve LUN performance data from the Storage Array "
					+emcStorageDriverHandle.getInstanceName(), "Please verify that "
					+ emcStorageDriverHandle.getInstanceName()
					+ " is the correct IP Address/name:Port Address of the Storage Array. "
					+ "Please verify that the data collector server " + localhost.getHostName()
					+ " can communicate with " + emcStorageDriverHandle.getInstanceName(), null );
				return;
			} else {
				objectsPayload[0] = lStorageArrayID;
				objectsPayload[1] = null;
				result = PerfDataPostUtil.postObjects(objectsPayload, "132", domainId,
						masterServerId);
				// Each post replaces status, so when the method ends it reflects the "133" post;
				// earlier results are not kept.
				status = result.getStatus();
				
				objectsPayload[1] = lunPerfDataList;
				result = PerfDataPostUtil.postObjects(objectsPayload, "136", domainId,
						masterServerId);
				status = result.getStatus();
				
				// Slot 1 is cleared again so the final post carries only the storage ID, like the
				// first.
				objectsPayload[1] = null;
				result = PerfDataPostUtil.postObjects(objectsPayload, "133", domainId,
						masterServerId);
				status = result.getStatus();
				
			}
		}
	}
	
	protected long getStorageArrayID( Object[] arrayData ) throws Exception, DbError
	{
		 Object[] objectsPayload = new Object[2];
		 long result;
		 
		 objectsPayload[0] = stgArray.getObjectID();
		 objectsPayload[1] = stgArray.getSerialNumber(); 
		 LogWriter.log.debug(String.format("Looking storage array id for array object ID:%s, serial Number: %s",
				 stgArray.getObjectID(), stgArray.getSerialNumber()));
		 // This overload takes domainId and masterServerId first and the code last, unlike the
		 // calls in processArray; its getResult value is returned as the ID.
		 DataPostReturn postReturn = PerfDataPostUtil.postObjects(domainId, masterServerId,
									objectsPayload, "131");
		 	status = postReturn.getStatus();
		 	result = postReturn.getResult();
		 	
		return result;
	}
}
