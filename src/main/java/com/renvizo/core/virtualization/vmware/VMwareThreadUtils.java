/*
 * Posts collected VMware data lists to the collector's data receiver servlet and interprets the
 * reply, logging each step with readable data type names. postData opens a DataPosterPlugin,
 * writes every list element, reads the reply, and throws a DbError when an unsuccessful reply
 * mentions SQLException. postDataAndGetId builds on it to pull a numeric id from the reply.
 * dataInfo and toObjectString render the posted objects for debug logging, and logDbError turns a
 * DbError into an error MsgLog. resolveDataType looks data type codes up in a table built once by
 * reflection when the class loads.
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.AptConstants;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VMwareThreadUtils
{
	/**
	 * Database error code that logDbError reports with a licensing-limit summary instead of the
	 * generic database-error summary.
	 */
	public static final String LICENSE_LIMIT_ERROR_CODE = "20854";

    /**
     * Expects a reply of the form status|id and parses the trimmed text after the first bar as a
     * Long, e.g. "OK| 42" yields 42. Returns null when postData returns null, when the reply has
     * no bar, or when the text is not a number. Connection init and write exceptions from postData
     * propagate to the caller.
     */
    static Long postDataAndGetId(Object context, String dataType, Long domainId, String successStatus, List<?> dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException
    {
        String status = postData(context, dataType, domainId, successStatus, dataList);
        if (status == null)
            return null;
        int index = status.indexOf("|");
        if (index == -1)
            return null;

        Long id = null;
        String idStr = status.substring(index + 1).trim();
        try
        {
            id = Long.valueOf(idStr);
            
            if (LogWriter.log.isDebugEnabled())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("ID returned from VMWare data receiver").
                    append(" for dataType ").append(resolveDataType(dataType));
                    if (context != null)
                        sb.append(": ").append(context);
                    sb.append(": ").append(idStr);
                LogWriter.log.debug(sb.toString());
            }
            
            return id;
        }
        catch (Exception e)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("Invalid ID returned from VMWare data receiver").
                append(" for dataType ").append(resolveDataType(dataType));
                if (context != null)
                    sb.append(": ").append(context);
                sb.append(": ").append(idStr);
            LogWriter.log.debug(sb.toString());
            return null;
        }
    }
    /**
     * Returns the receiver's raw reply. Returns null when the list is null or empty, in which case
     * no connection is made, or when an unexpected exception is logged and swallowed. Connection
     * init and write failures are logged and rethrown. An error reply that does not mention
     * SQLException is logged and still returned.
     */
    static String postData(Object context, String dataType, Long domainId, String successStatus, List<?> dataList) throws DbError, RENVIZODatarcvrConnectionWriteException, RENVIZODatarcvrConnectionInitException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("About to post VMWare data for").
            append(" dataType ").append(resolveDataType(dataType));
            if (context != null)
                sb.append(": ").append(context);
        // add the posted data for debug, 
        // but do not add when not logging
        if (LogWriter.log.isDebugEnabled())
        {
            sb.append(dataInfo(dataList));
            LogWriter.log.info(StringUtils.toPlatformString(sb));
        }
        else
            LogWriter.log.info(StringUtils.toPlatformString(sb));

        // Checked after the log line so that an empty post is still recorded; nothing is sent in
        // that case.
        if (dataList == null || dataList.size() == 0)
            return null;
      
        DataPosterPlugin post = null;
        try
        {
            // The poster is built with the vmwarereceiver servlet URL under the configured
            // collector URL, the data type, and the domain id as text; a null domainId becomes the
            // string "null".
            post = new DataPosterPlugin(CollectorConf.props.getURL() + "/servlet/vmwarereceiver", 
                    "VMWare", 
                    true, 
                    dataType, 
                    true, 
                    String.valueOf(domainId), "THISISTHEMAGICNUMBERTODO");
            final long startTime = System.currentTimeMillis();
            // Elements are written in list order, and flush and finishWrite run before read, so
            // the reply is read only after the whole payload is sent.
            for (int i = 0; i < dataList.size(); i++)
                post.write(dataList.get(i));
            post.flush();
            post.finishWrite();

            sb.setLength(0);
            sb.append("VMWare data posted").
                append(" for datatype ").append(resolveDataType(dataType)).
                append(" in ").append(System.currentTimeMillis() - startTime).append("ms");
                if (context != null)
                    sb.append(": ").append(context);

            LogWriter.log.info(sb.toString());

            // now lets read the status
            String mystatus = post.read();
            // lets print the log
            String logstatus = String.valueOf(mystatus);
            // A reply starting with "Exception:" is split so the label sits on its own line in the
            // log, e.g. "Exception: timeout" becomes "Exception:", a newline, then "timeout".
            // logstatus is used only for logging; the raw reply is what gets returned.
            int i = logstatus.indexOf("Exception:");
            if (i == 0)
                logstatus = logstatus.substring(0, "Exception:".length()).trim() + "\n" + logstatus.substring("Exception:".length()).trim();
            logstatus = StringUtils.toPlatformString(logstatus.trim());

            // A null reply counts as a failure, as does any reply whose prefix differs from
            // successStatus.
            if (mystatus == null || !mystatus.startsWith(successStatus))
            {
                sb.setLength(0);
                sb.append("Got error status from VMWare data receiver").
                    append(" for dataType ").append(resolveDataType(dataType));
                    if (context != null)
                        sb.append(": ").append(context);
                    sb.append(": ").append(logstatus);
                LogWriter.log.error(sb.toString());
                
                if (mystatus != null && mystatus.indexOf("SQLException") != -1)
                {
                    String errorCode = null;
                    String message = null;
                    String sqlState = null;

                    // Fields are cut between labels: each offset skips the label plus one
                    // separator character and stops one character before the next label. For
                    // example, "SQLException ErrorCode:123 SQLException Message:..." gives
                    // errorCode "123". A missing label leaves that field null, and the SQL state
                    // runs to the end of the reply.
                    int idx = mystatus.indexOf("SQLException ErrorCode");
                    int idx1 = mystatus.indexOf("SQLException Message");
                    int idx2 = mystatus.indexOf("SQLException SQL State");

                    if (idx != -1 && idx1 != -1)
                        errorCode = mystatus.substring(idx + 23, idx1 - 1);
                    if (idx1 != -1 && idx2 != -1)
                        message = mystatus.substring(idx1 + 21, idx2 - 1);
                    if (idx2 != -1)
                        sqlState = mystatus.substring(idx2 + 23);
                     
                    throw new DbError(message, errorCode, sqlState);
                }
            }
            else
            {
                sb.setLength(0);
                sb.append("Got output from VMWare data receiver").
                    append(" for dataType ").append(resolveDataType(dataType));
                    if (context != null)
                        sb.append(": ").append(context);
                    sb.append(": ").append(logstatus);
                LogWriter.log.info(sb.toString());
            }
            return mystatus;
        }
        catch (RENVIZODatarcvrConnectionWriteException | RENVIZODatarcvrConnectionInitException aoExec)
        {
            // Logged and rethrown unchanged; the finally block still closes the poster.
            LogWriter.log.error("Got exception from VMWare data receiver" +
            		" for dataType " + resolveDataType(dataType), aoExec);
            throw aoExec;
        }
        catch (Exception aoExec)
        {
            // Any other failure is logged only, so execution falls through to the final return
            // null.
            LogWriter.log.error("Got exception from VMWare data receiver" +
            		" for dataType " + resolveDataType(dataType), aoExec);
        }
        finally
        {
            // Runs on every path, including rethrown exceptions, so a created poster is always
            // closed.
            if (post != null)
            {
                post.close();
                post = null;
            }
        }
        return null;
    }
    /**
     * Returns null for a null list; otherwise each rendered element is preceded by a newline and a
     * tab, e.g. [a, b] gives newline-tab-a-newline-tab-b.
     */
    static String dataInfo(List<?> data)
    {
        if (data == null)
            return null;
        List<String> info = new ArrayList<String>(data.size());
        for (Object o : data)
            info.add(toObjectString(o));
        return new StringBuilder("\n\t").append(StringUtils.join("\n\t", info)).toString();
    }
    /**
     * Renders values recursively: simple objects through toString, maps as {key:value,...}, lists
     * in square brackets, and other collections in braces. Anything else goes through
     * VmwareUtils.toObjectString, falling back to the simple class name when that returns null. A
     * null input yields null, which prints as "null" inside map entries.
     */
    static String toObjectString(Object o)
    {
        if (o == null)
            return null;

        // simple objects first
        if (ObjectReportUtils.isSimpleObject(o))
            return o.toString();

        // this calls back
        if (o instanceof Map<?, ?>)
        {
            Map<?, ?> m = (Map<?, ?>)o;
            StringBuilder sb = new StringBuilder("{");
            List<String> values = new ArrayList<String>();
            for (Map.Entry<?, ?> kv : m.entrySet())
                values.add(new StringBuilder(String.valueOf(toObjectString(kv.getKey()))).append(":").append(toObjectString(kv.getValue())).toString());
            sb.append(StringUtils.join(",", values));
            sb.append("}");
            return sb.toString();
        }

        if (o instanceof Collection<?>)
        {
            Collection<?> c = (Collection<?>)o;
            StringBuilder sb = new StringBuilder((c instanceof List<?>) ? "[" : "{");
            List<String> values = new ArrayList<String>();
            for (Object e : c)
                values.add(toObjectString(e));
            sb.append(StringUtils.join(",", values)).append((c instanceof List<?>) ? "]" : "}");
            return sb.toString();
        }

        String s = VmwareUtils.toObjectString(o);
        return (s != null) ? s : o.getClass().getSimpleName();
    }
    /**
     * Builds one ERROR-level data-capture-failure MsgLog for this collector, attributed to
     * actualThread, with a probe type derived from childThread's name. It logs the entry at info
     * and appends it to messages. masterServerId must be non-null because it is unboxed.
     */
    static void logDbError(List<MsgLog> messages, DbError dbe, Long masterServerId, Class<?> childThread, Class<?> actualThread, int vendorId, String hostName)
    {
        MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId.longValue(), actualThread.getName(), vendorId);
        msgLog.setProbeType(MsgConstants.getProbeTypeName(childThread.getName()));
        msgLog.setLevel(MsgConstants.Level.ERROR);
        msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        
        msgLog.setHostName(hostName);
        // Only the summary depends on the error code; the resolution and detail text are built the
        // same way for every DbError.
        if (LICENSE_LIMIT_ERROR_CODE.equals(dbe.getDbErrorCode()))
            msgLog.setSummary("Licensing Limit for VM Hosts Exceeded");
        else
            msgLog.setSummary("Caught a database error while saving data");
        msgLog.setResolution("There was a database error while saving data. Resolution UNKNOWN");
        msgLog.setDetail("The Data Collector encountered the following database error code: "+
                dbe.getDbErrorCode()+" SQL State: "+dbe.getDbSQLState()+"\""+dbe.getMessage()+"\""+
                " while saving data");
        LogWriter.log.info("{}", StringUtils.toPlatformString(msgLog.toString()));
        messages.add(msgLog);
    }

    // maps the values of the VMWARE_* and ERROR_MSG_LOG constants to readable names
    private static final Map<String, String> DATATYPES_TO_NAMES = new HashMap<String, String>();
    // Initialize the map
    static
    {
        // Fills the table once during class initialization by reflecting over AptConstants; e.g. a
        // field VMWARE_A holding 12 maps "12" to "VMWARE_A (12)". f.get(null) reads a static
        // value. Any failure, such as a non-static matching field or a null value, becomes an
        // AssertionError, so class initialization fails. Two fields with equal values leave a
        // single entry.
        synchronized (DATATYPES_TO_NAMES)
        {
            try
            {
                for (Field f : AptConstants.class.getDeclaredFields())
                {
                    if (f.getName().startsWith("VMWARE_") || f.getName().equals("ERROR_MSG_LOG"))
                    {
                        String value = f.get(null).toString();
                        DATATYPES_TO_NAMES.put(value, new StringBuilder(f.getName()).append(" (").append(value).append(")").toString());
                    }
                }
            }
            catch (Exception x)
            {
                throw new AssertionError(x);
            }
        }
    }
    /**
     * Returns the readable name for a known code, otherwise the code itself unchanged, including
     * null.
     */
    static String resolveDataType(String dataType)
    {
        synchronized (DATATYPES_TO_NAMES)
        {
            String name = DATATYPES_TO_NAMES.get(dataType);
            if (name != null)
                return name;
            else
                return dataType;
        }
    }
}
