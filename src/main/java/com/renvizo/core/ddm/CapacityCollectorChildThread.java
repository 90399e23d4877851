package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.Driver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.net.InetAddress;
import java.util.List;

/*******************************************************************************
 * This Class contains the source that runs as the child thread.
 */
public class CapacityCollectorChildThread extends DataDomainMetaDataChildThread
{


    public CapacityCollectorChildThread(String appHome, String asID,
            String parentId, Object childConfig, Object headerConfig,
            Object driver) throws Exception
    {
        super(appHome, asID, parentId,(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) childConfig, (MetaDataCollectorHeaderType) headerConfig,
                (DataDomainDriver)driver);
    }


    /*****************************************************************************
     * Constructor for this class
     */
    public CapacityCollectorChildThread(String parentId, String serverId,
            MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType  configProps,
            MetaDataCollectorHeaderType headerProps, Driver aoDataDomainDriver)
                throws Exception {
            super(parentId, serverId, configProps, headerProps, aoDataDomainDriver);
    }

    /***************************************************************************
     * Constructor taking untyped configuration objects and backup system handle.
     * @param asID
     * @param asParentID
     * @param aoConfig
     * @param aoHeaderConfig
     * @param aoBackupSystemHandle
     */
    public CapacityCollectorChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)
        throws Exception {
        super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
    }

    public CapacityCollectorChildThread(String asAppHome, String asID, String asParentId, boolean aoIgnoreActive)
        throws Exception {
        super(asAppHome, asID, asParentId, CapacityCollectorChildThread.class.getName(), aoIgnoreActive);
    }


    public CapacityCollectorChildThread(String asAppHome, String asID, String asDataCollectorId, boolean aoIgnoreActive, String asCategory, String asCollectorId, String asParent) throws Exception {
        super(asAppHome, asID, asDataCollectorId, aoIgnoreActive, asCategory, asCollectorId, asParent);
    }
  /***************************************************************************
  * Function: execute -
  *
  * Ths routine is called by the main class to run the child thread for
  * processing.
  *
  * serverAddress - The serverAddress to process in this child thread
  */
  @Override
  public void execute(String serverAddress)
  {

      // Each server gets its own driver built from the shared handle, so pooled workers never
      // share one driver object; setInstanceId gives the copy the shared handle's id.
      com.renvizo.backupProd.ddm.driver.DataDomainDriver driverCopy = dataDomainDriverHandle.newInstance();
      driverCopy.setInstanceId(dataDomainDriverHandle.getInstanceId());
    CapacityCollectorWorkerThread workerThread = new CapacityCollectorWorkerThread (masterServerId, serverAddress,
        driverCopy, threadMessages, BaseMetaDataChildThread.localhost);

    // In standalone mode, or when the checkinstall system property is set to any value, the worker
    // runs on this thread and finishes before execute returns. Otherwise it is queued on the pool,
    // and the failure flag is not updated here.
    if (standalone || System.getProperty("checkinstall")!=null){
      workerThread.run();
      // This is a non-short-circuit OR on booleans, so once any server fails the flag stays true
      // for the rest of the run.
      overallStatusFailed = (overallStatusFailed | workerThread.isOverallStatusFailed());
    } else {
       threadPool.assign( workerThread );
    }


  } /* execute */


  /***************************************************************************
   * Main routine.
   *
   * This routine can be run in three styles: regularly run mode (no args),
   * with two args, or standalone (7 args).
   *
   * Loop through all the collector definitions and spawn a thread for each.
   *
   * args[0] will be the data collector id
   * args[1] will be the id of this collector
   */
  public static void main(String[] args)
  {

      ValidateUtil.initValidateFlag(args);
      try {
          try {
              localhost = InetAddress.getLocalHost();
          } catch (Exception e) {
              // localhost stays unset if it cannot be resolved
          }

          if (args.length == 2) {
              /**
               * args[0] is the data collector id ,
               *
               */
              init(args[0]);
              LogWriter.log.info("The localhost is --> " + localhost);
              new CapacityCollectorChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);

          } else if (args.length == 7) {
              init(args[0]);
              // Only the first child entry gets the command-line overrides. An empty child list
              // throws here and ends in the catch below.
              MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType childConfig = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0);
              // An argument made of two double-quote characters stands for an empty user id; any
              // other value goes through StringConv.processText. The password below follows the
              // same rule.
              childConfig.getMetaDataCollectorHeader().getBackupProdConnection().setUserId((args[2].equals("\"\"") ? "" : StringConv.processText(args[2])));
              childConfig.getMetaDataCollectorHeader().getBackupProdConnection().setPassword((args[3].equals("\"\"") ? "" : StringConv.processText(args[3])));
              /**
               * args[4] and args[5] are additional fields 6 and 7
               * args[6] is the host address
               */
              childConfig.getAdditionalFields().setField6(args[4]);
              childConfig.getAdditionalFields().setField7(args[5]);
              childConfig.getMetaDataCollectorHeader().getBackupProdConnection().setServerAddress(args[6]);
              LogWriter.log.info("The localhost is --> " + localhost);
              new CapacityCollectorChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);

          } else {

              // Any argument count other than 2 or 7 ends up in this mode.
              init(null);
              LogWriter.log.info("The localhost is --> " + localhost);
              List collectors = null;
              /*******************************************************************************
               * Loop through all the collector definitionsa and spawn a thread for each.
               */

              if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {

                  collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                  int aiSize = collectors.size(), aiNo = 0;

                  for (aiNo = 0; aiNo < aiSize; aiNo++) {

                      // The static mainProps is pointed at each collector in turn before
                      // construction, and it is left on the last one after the loop.
                      mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);
                      // The object is built only for what its constructor does. ignoreActive is
                      // true here but false in the two argument modes above.
                      new CapacityCollectorChildThread(BaseMetaDataChildThread.appHome,
                              mainProps.getCollectorHeader().getSubSystemId() + "",
                              mainProps.getCollectorHeader().getID(), true);
                  }

              }
              // End of main initialization
          }
      } catch (Throwable aoExec) {
          // Catching Throwable lets uninit and the exit below still run after any failure.
          aoExec.printStackTrace();
      }

      uninit();
      // The exit status is 0 whether or not an error was caught.
      System.exit(0);//makes sure that the thread is stopped even if exceptions occur

  } /* main */

}
