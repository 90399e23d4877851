/*
 * Collects LUN performance data for EMC CLARiiON arrays. It loads the array list from the
 * inherited getAllStorageArrays and builds a separate CLARiiON driver for each array. It gives
 * that driver and the array to an EmcClariionStorageArrayPerfWorkerThread. The worker runs inline
 * when running standalone or when the checkinstall system property is set, and is given to
 * threadPool otherwise. Only inline runs feed back into the shared status field and the local
 * failure flag. main builds one child for a single collector named in args, or one for each
 * configured meta-data collector, then calls uninit and exits.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.emc.EMC6StorageArray;
import com.renvizo.storageProd.emc.clariion.EMC6ClariionDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.util.ArrayList;
import java.util.List;

public class EmcClariionStorageArrayPerfChildThread extends EmcStorageArrayChildThread {

	/**
	 * Like the other two constructors, this only forwards its arguments to the superclass.
	 */
	public EmcClariionStorageArrayPerfChildThread( String asID,String asParentID,Object aoConfig, Object aoHeaderConfig, 
		Object aoBackupSystemHandle
	) throws Exception
	{ 
		super( asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle ); 
	}
	
	public EmcClariionStorageArrayPerfChildThread( String asAppHome, String asID,
		String asParentId, boolean ignoreIsActive
	) throws Exception
	{
		// The class name is passed so the superclass is told which concrete child class is being
		// built.
		super( asAppHome, asID, asParentId, ignoreIsActive, EmcClariionStorageArrayPerfChildThread.class.getName() );
	}
	
	public EmcClariionStorageArrayPerfChildThread( String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, 
		Object aoBackupSystemHandle
	) throws Exception
	{
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle );
	}
	
	
	/**
	 * Tags every message logged through msgLog with this probe label.
	 */
	protected void setProbeTypeInMsgLog( MsgLog msgLog )
	{
		msgLog.setProbeType( "EMC Clariion Array Performance Child Thread" );
	}
	
	
	@Override
	public void generateStorageArrayDetails(  ) throws DbError, Exception {

		boolean overallStatusFailed = false;	//status passed to validator. FAIL if one of the Arrays processed by this worker thread fail.
		
		Stopwatch timer1 = new Stopwatch();
		
		MemUsage.show( "Starting to capture all EMC CLARiiON LUN performance Data" );
		// A null list means the array lookup failed, so the method returns without creating any
		// workers.
		ArrayList storageArrayList = getAllStorageArrays();
	
		//Return if you failed to get the array info.
		if ( storageArrayList == null ){
			return;
		}
		
		for ( int aiNo = 0; aiNo < storageArrayList.size(); aiNo++ ) {
			EMC6StorageArray stgArray = null;
			// Any entry that is not an EMC6StorageArray leaves stgArray null and falls into the
			// skip branch below.
			if ( storageArrayList.get( aiNo ) instanceof EMC6StorageArray ) {
				stgArray = (EMC6StorageArray) storageArrayList.get( aiNo );
			}
			
			//if stgArray is null then you couldn't access the Vendor's API. skip this entry.
			if ( stgArray == null ) {
				LogWriter.log.error( "The Data Collector was unable to retrieve data from the Storage Array(s): "
						+ storageDriverHandle.getInstanceName() );
				logGenericMessage( "The Data Collector was unable to retrieve data from the Storage Array(s): "
						+ storageDriverHandle.getInstanceName(), "Please verify that "
						+ storageDriverHandle.getInstanceName()
						+ " is the correct IP Address/name:Port Address of the Storage Array. "
						+ "Please verify that the data collector server " + localhost.getHostName()
						+ " can communicate with " + storageDriverHandle.getInstanceName(), null );
				continue;
			}
			
			if ((ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) || (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) ) {
				System.out.println();
				// The label is "server(name)" when the server is non-blank, else just the name;
				// for example, server "spa" and name "arr1" print "spa(arr1)".
				System.out.print("\tProcessing data for " + ((stgArray.getServer() != null && stgArray.getServer().trim().length() > 0)? 
							stgArray.getServer() + "(" + stgArray.getName() + ")": stgArray.getName()) + ": ");
			}
			
			// A driver is created and initialised for each array, so each worker gets its own
			// handle; init runs before the worker is built.
			EMC6ClariionDriver emc6ClariionDriver  = 
					 (EMC6ClariionDriver) storageDriverHandle.newInstance();	 
			
			emc6ClariionDriver.init();
			
			EmcClariionStorageArrayPerfWorkerThread workerThread = new EmcClariionStorageArrayPerfWorkerThread(
					emc6ClariionDriver , threadMessages, stgArray , masterServerId,
					headerConfig.getDomainId(), localhost );
			
			if( standalone || System.getProperty("checkinstall") != null )
			{
				// Inline run on this thread. status is overwritten by each inline worker, so after
				// the loop it holds the last array's status, while overallStatusFailed stays true
				// once any worker reports failure.
				workerThread.run();
				status = workerThread.getStatus();
				if(workerThread.isOverallStatusFailed()) {
					overallStatusFailed = true;
				}
			}
			else 
			{
				 // Pooled workers are only handed over here; their status is not read back by this
				 // method.
				 threadPool.assign( workerThread );
			}
		}
		
		LogWriter.log.info("Time taken to capture performance data for all EMC CLARiiON Storage Systems: " + timer1.stop() );
		
		if ((ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) || (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) ) {
			System.out.print("\nValidation completed for job --> " + this.getClass().getName());
			// The accumulated failure clears status only in the verbose validation modes;
			// otherwise status keeps the last inline worker's value.
			if(overallStatusFailed) {
				status = null; //marks the job as failed
			}
		}
		
		MemUsage.show( "Done capturing performance data for all EMC CLARiiON Arrays" );
	}
	
	
	
		
	public static void main ( String args[] ) {
		
		ValidateUtil.initValidateFlag(args);
		
		try 
		{
			localhost = StandAloneAppStartUtil.getLocalHost();
			
			// For a single collector, args[0] is used for init and as the parent ID, and args[1]
			// is the child ID.
			if (StandAloneAppStartUtil.processIndividualChildCollector(args))
			{
				init(args[0]);
				LogWriter.log.info( "The localhost is --> " + localhost );
				EmcClariionStorageArrayPerfChildThread sac = new EmcClariionStorageArrayPerfChildThread(appHome,args[1], args[0],false);
			}
			else
			{
				init(null);
				LogWriter.log.info( "The localhost is --> " + localhost );
				List collectors = null;
				int collectorsSize=0;
				// Both levels are null-checked, so missing collector config leaves collectorsSize
				// at 0 and the loop does nothing.
				if(CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
				{
					collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					collectorsSize = collectors.size();
				}
				for(int aiNo=0;aiNo<collectorsSize;aiNo++)
				{	
					mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(aiNo);
					// The collector header's subsystem ID becomes the child ID and the header ID
					// becomes the parent ID, matching the order used in the single-collector
					// branch.
					EmcClariionStorageArrayPerfChildThread sac = new EmcClariionStorageArrayPerfChildThread(appHome,mainProps.getCollectorHeader().getSubSystemId()+"", mainProps.getCollectorHeader().getID(),false);
					
				}
			}
		}
		catch ( Throwable aoExec ) 
		{
			// Any Throwable is only printed, so uninit and System.exit(0) still run and the exit
			// code is 0 even after a failure.
			aoExec.printStackTrace();
		}
	
		uninit();
	
		System.exit(0);
	}

}
