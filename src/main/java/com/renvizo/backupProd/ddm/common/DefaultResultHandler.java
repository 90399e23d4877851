package com.renvizo.backupProd.ddm.common;

import com.renvizo.dc.util.LogWriter;

import java.util.List;
import java.util.Map;

/**
 * Handles results returned from Command execution.
 */
public class DefaultResultHandler
{
    private DefaultResultHandler()
    {}
    
    /**
     * Handles exceptions returned from Command execution.
     * 
     * @param results the Map returned from Command execution that contains execution results
     * 
     * @return the number of exceptions found.
     */
    @SuppressWarnings("unchecked")
	public static int handleExceptions(Map<String, Object> results)
    {
        int         numOfExceptions      = 0;
        Object      object               = results.get("exceptions");
        // The "exceptions" entry must be a List. A missing key or any other type counts as zero.
        // An element that is not an Exception throws ClassCastException in the loop.
        if (object != null && object instanceof List)
        {
            List<Exception>   exceptions    = (List<Exception>) object;
            for (Exception exception : exceptions)
            {
                numOfExceptions++;
                // Each exception is logged at info level: its message first, then one line per
                // stack frame.
                LogWriter.log.info(exception.getMessage());
                for (StackTraceElement element : exception.getStackTrace())
                {
                    LogWriter.log.info(element.toString());
                }
            }
        }
        return numOfExceptions;
    }

    /**
     * Handles output messages from Command execution.
     * 
     * @param results the Map returned from Command execution that contains execution results
     */
    public static void handleOutputs(Map<String, Object> results)
    {
        Object      object               = results.get("outputs");
        if (object != null && object instanceof List)
        {
            @SuppressWarnings("unchecked")
			List<Object>   outputs          = (List<Object>) object;
            for (Object output : outputs)
            {
                String value             = output.toString();
                // Blank outputs are not logged, but they are still counted in the total below.
                if (value.trim().length() > 0)
                {
                    LogWriter.log.info(value);
                }
            }
            LogWriter.log.info(outputs.size() + " outputs returned");
        }
    }
}
