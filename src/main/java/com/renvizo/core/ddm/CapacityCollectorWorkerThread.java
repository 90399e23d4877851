/*
 * Collects capacity data from one storage server on its own worker thread. run tags log output
 * with the server address, then pulls filesystem, LSU, replication and snapshot rows from the
 * driver in that order. Each set is sent to the portal as its own transaction, framed by start and
 * finish markers. Each collect method catches its own exceptions, so one failed set does not stop
 * the later ones; run's own catch handles failures outside those blocks, such as in getSystemId.
 */
package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.util.LogWriter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.MDC;

public class CapacityCollectorWorkerThread extends DataDomainMetaDataWorkerThread
{	
  /****************************************************************************
  * Constructor for this class
  */
  public CapacityCollectorWorkerThread( Long masterServerId, String serverAddress,
      DataDomainDriver dataDomainDriverHandle, ArrayList threadMessages, InetAddress localhost)
  {
    super(masterServerId, serverAddress, dataDomainDriverHandle, threadMessages, localhost);
  }

  @Override
  public void run()
  {
      // Every log line this thread writes while collecting carries the server's host; the key is
      // removed in finally so a reused thread does not carry it to its next server.
      MDC.put("mdc_hostnamekey", serverAddress);
      try {
          // getSystemId runs before any data is sent; if it throws, none of the four sets is
          // collected and control goes to the catch below.
          getSystemId();
          collectFilesystemDetails();
          collectLSUDetails();
          collectReplicationDetails();
          collectSnapshotDetails();
      } catch (Exception aoE) {
          LogWriter.log.error("Encountered an error ( "+aoE.getMessage()+") while trying to save data for "+serverAddress+
                  ". Will move on to capture data for the next server.", aoE);
          handleException(serverAddress,aoE);
      } finally {
    	  MDC.remove("mdc_hostnamekey");
      }
  }
  
  private void collectFilesystemDetails(){
      //Filesystem
      try{
                    List<Tuple> raw = dataDomainDriverHandle.getFilesystemDetails();
                    LogWriter.log.info("Sending filesystem details...");
                    // The rows go out between the start and finish markers for filesystem data,
                    // with the details marker naming their type, so the set is framed as one
                    // transaction.
                    sendDataToPortal(DataDomainDriver.START_TRANS_FILESYS,DataDomainDriver.FILESYS_DETAILS,raw,DataDomainDriver.FINISH_TRANS_FILESYS);
                    LogWriter.log.info("Completed sending filesystem details.");
      }catch(Exception e){
		// The error is handled here rather than rethrown, so run still goes on to the LSU,
		// replication and snapshot sets.
		handleException(serverAddress, e);
      } 
      
  }
	
  private void collectLSUDetails(){
      //LSUs
      try{
                    List<Tuple> raw = dataDomainDriverHandle.getLSUDetails();
                    LogWriter.log.info("Sending LSU details...");
                    sendDataToPortal(DataDomainDriver.START_TRANS_LSU,DataDomainDriver.LSU_DETAILS,raw,DataDomainDriver.FINISH_TRANS_LSU);
                    LogWriter.log.info("Completed sending LSU details.");
      } catch(Exception e){
     	handleException(serverAddress, e);
      }
      
  }
  
  private void collectReplicationDetails(){
      //Replication
      try{
                    List<Tuple> raw = dataDomainDriverHandle.getReplicationDetails();
                    LogWriter.log.info("Sending replication details...");
                    sendDataToPortal(DataDomainDriver.START_TRANS_REPLICATION,DataDomainDriver.REPLICATION_DETAILS,raw,DataDomainDriver.FINISH_TRANS_REPLICATION);
                    LogWriter.log.info("Completed sending replication details.");
      } catch(Exception e){
     	handleException(serverAddress, e);     
      }
  }
  
  private void collectSnapshotDetails(){
      //Snapshot
      try{
                    List<Tuple> raw = dataDomainDriverHandle.getSnapshotDetails();
                    LogWriter.log.info("Sending snapshot details...");
                    sendDataToPortal(DataDomainDriver.START_TRANS_SNAPSHOT,DataDomainDriver.SNAPSHOT_DETAILS,raw,DataDomainDriver.FINISH_TRANS_SNAPSHOT);
                    LogWriter.log.info("Completed sending snapshot details.");
      } catch(Exception e){
      // This is the last set, so after a failure here run simply ends and clears the log key.
      handleException(serverAddress, e);
      }      
  }
 
}
