/*
 * Turns collection failures and warnings into MsgLog records that it appends to the caller's
 * thread message list, and it also writes them to the log. For an exception, the main
 * handleException logs the unwrapped stack and picks default summary, detail and resolution text
 * by exception type. setInfo then lets text carried by the exception and text from the caller
 * replace those defaults, a LogException is attached, and the record is printed to the console
 * when asked. The shorter overloads pass null texts and set console printing from the ValidateUtil
 * verbose level. The boolean result is true for exceptions and false for warnings.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionReadException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ImposterException;
import com.renvizo.dc.util.common.utils.MessageInfo;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Vector;

public class CollectorThreadUtils {

   /**
    * Passes no summary, detail or resolution, so the record gets the exception's own text or the
    * type-based defaults.
    */
   public static boolean handleException(Exception aoExec,
                                         String    hostName,
                                         long      serverId,
                                         int      vendorId,
                                         String    className,
                                         String    receiverURL,
                                         String    ID,
                                         MsgConstants.MsgType msgType,
                                         Vector<MsgLog> threadMessages) {
      return handleException(aoExec, null, null, null,
                             hostName,
                             serverId,
                             vendorId,
                             className,
                             receiverURL,
                             ID,
                             msgType,
                             threadMessages);
   }

   /**
    * Prints to the console only when the validate level is one of the three verbose levels.
    */
   public static boolean handleException(Exception aoExec,
                                         String    summary,
                                         String    details,
                                         String    resolution,
                                         String    hostName,
                                         long      serverId,
                                         int      vendorId,
                                         String    className,
                                         String    receiverURL,
                                         String    ID,
                                         MsgConstants.MsgType msgType,
                                         Vector<MsgLog> threadMessages) {
      return handleException(aoExec, summary, details, resolution,
                             hostName,
                             serverId,
                             vendorId,
                             className,
                             receiverURL,
                             ID,
                             msgType,
                             threadMessages,
                     (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) ||
                     (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) ||
                     (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE));
   }

   public static boolean handleException(Exception aoExec,
                                         String    summary,
                                         String    details,
                                         String    resolution,
                                         String    hostName,
                                         long      serverId,
                                         int      vendorId,
                                         String    className,
                                         String    receiverURL,
                                         String    ID,
                                         MsgConstants.MsgType msgType,
                                         Vector<MsgLog> threadMessages,
                                         boolean   logToConsole) {

      // The unwrapped exception is used for the logged stack and for the wrapper attached below.
      Throwable original = ImposterException.getOriginalException(aoExec);
      String trace = ImposterException.toLog("Unhandled exception thrown", original);
      if (trace != null) {
         LogWriter.log.error(trace);
      } else {
         LogWriter.log.error("Unhandled exception thrown", original);
      }

      // Defaults for any exception type not matched below.
      String strSummary    = "An error occurred when collecting data";
      String strResolution = "Verify the configuration settings and if error continues, contact Customer Support";
      String strDetail     = "No further details";
      // we got an exception, so the overall status is failed
      boolean overallStatusFailed = true;
      MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), serverId, className , vendorId);

      msgLog.setProbeType (MsgConstants.getProbeTypeName(className));
      msgLog.setLevel     (MsgConstants.Level.ERROR);
      msgLog.setHostName  (hostName);

      // if different exceptions then change the above default MsgLog strings

      if (aoExec instanceof ConnectException || aoExec instanceof IOException) {
         strSummary    = "Connection error while trying to connect to the Portal at "+
                         CollectorConf.props.getURL() +
                         receiverURL;
         strResolution = "Please ensure that the data collector server "+
                         hostName +
                         " can communicate with the Portal at "+
                         CollectorConf.props.getURL()+ receiverURL;
         strDetail     = "Seems like there is a network issue preventing the data collector server "+
                         hostName +
                         " from communicating with the Portal at "+
                         CollectorConf.props.getURL() +receiverURL;

      } else if (aoExec instanceof RENVIZODatarcvrConnectionInitException ||
                 aoExec instanceof RENVIZODatarcvrConnectionReadException ||
                 aoExec instanceof RENVIZODatarcvrConnectionWriteException) {
         // Only the summary changes here; detail and resolution keep their generic defaults.
         strSummary    = "An error occurred while saving details to "+
                          CollectorConf.props.getURL() +
                          receiverURL;
      }
      // The exception itself is given as the info source, so text it carries takes precedence over
      // caller and default text.
      setInfo(msgLog, aoExec, summary, details, resolution, strSummary, strDetail, strResolution);
      msgLog.setType(msgType);

      StringBuilder dumpMsg = new StringBuilder(msgLog.getSummary());
      if (msgLog.getResolution() != null) dumpMsg.append(" - ").append(msgLog.getResolution());
      // The detail is added to the log line only when it differs from the chosen default.
      if (msgLog.getDetail() != null && !strDetail.equals(msgLog.getDetail())) {
         dumpMsg.append("\n").append(msgLog.getDetail());
      }
      LogWriter.log.error(StringUtils.toPlatformString(dumpMsg.toString()));

      // copy exception to MsgLog
      if (aoExec instanceof LogException) {
         msgLog.setLogException((LogException)aoExec);
      } else {
         // otherwise wrap the original exception
         ImposterException imposter = ImposterException.getImposter(original);
         msgLog.setLogException(new LogException(imposter));
      }

      // The record is added to the thread message list after this whether or not it is printed.
      if (logToConsole) {
         System.out.print("FAILED\n");
         msgLog.printToConsole();
      }

      // add object to thread message list
      threadMessages.add(msgLog);

      // Always true, because every call on this path reports a failure.
      return overallStatusFailed;
   }

   // The method will be used to handle the warning messages
   public static boolean handleWarning(String   summary,
                                       String   details,
                                       String   resolution,
                                       String   hostName,
                                       long     serverId,
                                       int      vendorId,
                                       String   className,
                                       String   receiverURL,
                                       String   ID,
                                       MsgConstants.MsgType msgType,
                                       Vector<MsgLog> threadMessages) {

      // Used when the caller gives no resolution.
      String strResolution = "Verify the configuration settings and if error continues, contact Customer Support";
      boolean overallStatusFailed = false;

      if (resolution != null) strResolution = resolution;

      MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), serverId, className , vendorId);
      msgLog.setProbeType (MsgConstants.getProbeTypeName(className));
      msgLog.setLevel     (MsgConstants.Level.WARN);
      msgLog.setHostName  (hostName);

      // No exception is given and there is no default summary or detail, so only the caller's text
      // fills those fields.
      setInfo(msgLog, null, summary, details, resolution, null, null, strResolution	);
      msgLog.setType(msgType);
      StringBuilder dumpMsg = new StringBuilder(msgLog.getSummary());
      if (msgLog.getResolution() != null) dumpMsg.append(" - ").append(msgLog.getResolution());
      // Unlike the exception path, any detail present is always added to the log line.
      if (msgLog.getDetail() != null) dumpMsg.append("\n").append(msgLog.getDetail());
      LogWriter.log.warn(StringUtils.toPlatformString(dumpMsg.toString()));

      // add object to thread message list
      threadMessages.add(msgLog);

      // Warnings never mark the overall status as failed.
      return overallStatusFailed;
   }

   private static void setInfo(MsgLog msgLog, Object info, String summary, String detail, String resolution,
                               String defaultSummary, String defaultDetail, String defaultResolution) {
      // Fields are cleared first so that only text set in this call survives.
      msgLog.setSummary(null);
      msgLog.setDetail(null);
      msgLog.setResolution(null);
      // Any text copy() places in the record wins, because the defaults below only fill fields
      // still null.
      MessageInfo.CopyMessageInfo.copy(info, msgLog);
      summary = MessageInfo.CopyMessageInfo.trim(summary);
      detail = MessageInfo.CopyMessageInfo.trim(detail);
      resolution = MessageInfo.CopyMessageInfo.trim(resolution);

      // Caller text, once trimmed and non-null, replaces the default for that field.
      if( summary    != null ) defaultSummary    = summary;
      if( detail     != null ) defaultDetail     = detail;
      if( resolution != null ) defaultResolution = resolution;

      if (msgLog.getSummary() == null) msgLog.setSummary(defaultSummary);
      if (msgLog.getDetail() == null) msgLog.setDetail(defaultDetail);
      if (msgLog.getResolution() == null) msgLog.setResolution(defaultResolution);
   }

   /**
    * Logs at info level only when the condition is true.
    */
   public static void programmerWarning(Boolean condition, String message) {
      if (condition) {
         LogWriter.log.info("Possible oversight: "+message);
      }
   }
}
