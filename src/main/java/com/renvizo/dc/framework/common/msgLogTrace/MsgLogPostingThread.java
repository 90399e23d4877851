/*
 * Batches message-log records from a shared queue and posts them to a receiver URL through a
 * DataSender, or posts each one at once in standalone mode. Constructing an instance registers it
 * with MsgLogListener as the poster, so pushMsg calls arrive here. When started as a thread, run
 * drains the queue in chunks of up to CHUNK_SIZE records every SLEEP_TIME milliseconds. Both paths
 * send through postImmediate, which packages the list with metadata from its first record.
 */
package com.renvizo.dc.framework.common.msgLogTrace;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.framework.common.sender.DataSenders;
import com.renvizo.dc.spi.msgLogTrace.IMsgLogPoster;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class posts the messageLog object by batching it. If there was a
 * issue connecting to the server it persists the messageLog obejct in log
 */

public class MsgLogPostingThread extends Thread implements IMsgLogPoster {

    /**
     * Static, so every instance shares one queue; the concurrent queue lets pushMsg callers offer
     * records while run polls them.
     */
    private static  Queue<MsgLog> msgLogQueue         =    new ConcurrentLinkedQueue<MsgLog>();
    private volatile boolean stopListener    =   false;
    DataSender dataSender;
    private static boolean standAloneRunMode = false ;
    private static int CHUNK_SIZE = 100; //Collect at most these many messages before sending the data
    private static int SLEEP_TIME = 5000;
    private static int MAX_SIZE   = 1000; // capture upto 1000 messages if fail to send


    private static final String MSG_LOG_KEY = "MSG_LOG_KEY";

    public MsgLogPostingThread(String receiverURL){

        this.dataSender = new DataSenders.Builder().
                url(receiverURL).readTimeout("30000").build();

        MsgLogListener.setMsgLogPoster(this) ;
    }

    public MsgLogPostingThread(String receiverURL, boolean runStandaloneMode){

        this.dataSender = new DataSenders.Builder().
                url(receiverURL).readTimeout("30000").build();

         MsgLogListener.setMsgLogPoster(this) ;


         // The flag is static, so this constructor switches pushMsg for all instances, not just
         // this one.
         standAloneRunMode = runStandaloneMode ;
    }

    public void stopListener(boolean stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void run() {
        LogWriter.log.info("Started MsgLogPostingThread!!!");
        MsgLog msgLog;

        List<MsgLog> msgLogList = new ArrayList<MsgLog>();
        int count;
        // stopListener is read once per pass, so a stop takes effect only after the current post
        // and sleep finish.
        while (!stopListener) {
              count = 0;

            // Takes at most CHUNK_SIZE new records per pass; a null from poll is skipped and not
            // counted.
            while(msgLogQueue.peek() != null ) {
                LogWriter.log.debug("Message present, fetching the msg");
                msgLog = msgLogQueue.poll();
                if(msgLog != null) {
                        count++;
                        msgLogList.add(msgLog);
                }
                if(count >= CHUNK_SIZE)
                   break;
           }

            if(msgLogList.size() > 0){
                LogWriter.log.debug("Sending a msglog list of size: " + msgLogList.size());
                ResponseMessage responseMessage = postImmediate(msgLogList);
                // On ERROR the list is kept, so the next pass adds up to 100 more records and
                // resends them all. After ten failed passes of 100 records each, the size reaches
                // 1000 and the batch is written to the log and cleared. Any status other than
                // ERROR, including a null status, counts as sent.
                if ((responseMessage.getStatus() != null) && (responseMessage.getStatus().equals(Status.ERROR))) {
                        LogWriter.log.error("There was an error while saving the message log. " +
                                responseMessage.getException() + ", " + responseMessage.getReturnResponse());
                        if(msgLogList.size() >= MAX_SIZE){
                            LogWriter.log.error("Unable to post the msgLogs, dumping them to log" +msgLogList);
                            msgLogList.clear();
                        }
                }
                else{
                    msgLogList.clear();
                }

            }

            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {

                // The interrupt is only logged; the loop keeps running until stopListener is set.
                LogWriter.log.error("Caught an exception ", e);
            }

        }
    }

    public void pushMsg(MsgLog msgLog) {
        LogWriter.log.debug("Pushing msg : " + msgLog);
        // In standalone mode the record is sent on the caller's thread as a one-element list; a
        // failure is logged and the record is discarded without retry.
        if(!standAloneRunMode)
            msgLogQueue.offer(msgLog);
        else{
            List<MsgLog> msgLogList = new ArrayList<MsgLog>();
            msgLogList.add(msgLog) ;

            ResponseMessage responseMessage = postImmediate(msgLogList);
            if ((responseMessage.getStatus() != null) && (responseMessage.getStatus().equals(Status.ERROR))) {
                LogWriter.log.error("There was an error while saving the message log. " +
                        responseMessage.getException() + ", " + responseMessage.getReturnResponse());
                msgLogList.clear() ;
            }

        }
    }

    public void pushMultipleMsgs(List<MsgLog> msgLogs) {
        // Queues the records even in standalone mode, so they are sent only if run is active.
        msgLogQueue.addAll(msgLogs);
    }

    private ResponseMessage postImmediate(List<MsgLog> msgLogList) {

        if (msgLogList == null || msgLogList.size()==0) {
            LogWriter.log.error("The list of MsgLog objects to post is null or empty...");
            return null;
        }

        // allSuccess only chooses which info line is logged; it does not change what is sent.
        boolean allSuccess = true;
        for ( MsgLog msg : msgLogList ) {
            if (msg.getType() != MsgConstants.MsgType.SUCCESS) {
                allSuccess = false;
                break;
            }
            if (msg.getLevel().ordinal() < MsgConstants.Level.INFO.ordinal()) {
                allSuccess = false;
                break;
            }
        }

        // The whole batch is sent under this first record's domain, host and vendor values.
        MsgLog messageLog = msgLogList.get(0);

        MetaData metaData  = new MetaData("MSGLOG", messageLog.getDomainId(), messageLog.getHostId(),
                "" + messageLog.getVendorId(), messageLog.getHostName());

        if (allSuccess) {
            LogWriter.log.info("A success message will be posted to the database...");
        }
        else {
            LogWriter.log.info("There was an issue persisting data. A message will be posted to the database...");
        }
        LogWriter.log.info("Metadata : " + metaData);
        LogWriter.log.info("List of MsgLog objects in the message : ");
        for ( MsgLog msgLog : msgLogList )
            LogWriter.log.info(" -- " + msgLog);

        final Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(MSG_LOG_KEY, msgLogList);

        ResponseMessage responseMessage =
                new DataPackager().send(dataSender, dataMap, metaData);

        return responseMessage;
    }

}
