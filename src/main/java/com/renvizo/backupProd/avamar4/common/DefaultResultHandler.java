/*
 * Logs entries from a results map: exceptions under the "exceptions" key at error level, and
 * non-blank outputs under the "outputs" key at info level, followed by a count. A key that is
 * absent or holds no List is ignored.
 */
package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.LogWriter;

import java.util.List;
import java.util.Map;

public class DefaultResultHandler {
    
    @SuppressWarnings("unchecked")
    public static void handleExceptions(Map<String, Object> results) {
        Object object = results.get("exceptions");
        if (object != null && object instanceof List) {
            // The cast is unchecked, so an element that is not an Exception fails with
            // ClassCastException inside the loop.
            List<Exception> exceptions = (List<Exception>) object;
            for(Exception exception : exceptions) {
                LogWriter.log.error(exception.getMessage(), exception);
            }
        }
        else {
            // do nothing
        }
    }
    
    @SuppressWarnings("unchecked")
    public static void handleOutputs(Map<String, Object> results) {
        Object object = results.get("outputs");
        if (object != null && object instanceof List) {
            List<Object> outputs = (List<Object>) object;
            for (Object output : outputs) {
                String s = output.toString();
                if (s.trim().length() > 0) {
                    LogWriter.log.info(s);
                }
            }
            // The count includes the skipped blank outputs: three outputs with one blank log two
            // lines, then "3 outputs returned".
            LogWriter.log.info(outputs.size() + " outputs returned");           
        }
        else {
            // do nothing
        }
    }
    
    private DefaultResultHandler() {
        // do nothing
    }

}
