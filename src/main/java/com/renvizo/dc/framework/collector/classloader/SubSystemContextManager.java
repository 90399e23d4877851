/*
 * Keeps one process-wide registry from subsystem names to their contexts, and routes thread start
 * and stop registrations to the matching context's thread map. The map is created on first add, so
 * lookups before that return null rather than failing. The static thread methods read the
 * singleton field directly, so getInstance must have run before either is called.
 */
package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.util.LogWriter;

import java.util.HashMap;
import java.util.Map;

public class SubSystemContextManager {
    private static SubSystemContextManager instance = null;
    /**
     * Null until the first addContext; getContext and removeContext treat null as an empty
     * registry.
     */
    private Map<String, SubSystemContext> contextMap = null;
    private static Map<String, Thread> threadMap = null;

    private SubSystemContextManager() {
    }
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SubSystemContextManager getInstance() {
        if (instance == null) {
            instance = new SubSystemContextManager();
        }
        return instance;
    }

    public void addContext(String subsystem, SubSystemContext context) {
        if (LogWriter.log.isDebugEnabled()) LogWriter.log.debug("Invoked addContext SubSystemName=>" + subsystem);
        if (contextMap == null) contextMap = new HashMap<String, SubSystemContext>();
        // Adding a name that is already present replaces its previous context.
        contextMap.put(subsystem, context);
    }
    public SubSystemContext getContext(String subsystem) {
        if (contextMap == null) return null;
        return contextMap.get(subsystem);
    }
    /**
     * Returns the live map itself, or null if nothing has been added yet.
     */
    public Map<String, SubSystemContext> getContextMap() {
        return contextMap;
    }
    public void removeContext(String subsystem) {
        if (LogWriter.log.isDebugEnabled()) LogWriter.log.debug("Invoked removeContext SubSystemName=>" + subsystem);
        if (contextMap == null) return;
        SubSystemContext context = contextMap.get(subsystem);
        contextMap.remove(subsystem);

    }
    /**
     * This has to be called by the thread at startup
     * @param subsystemName
     * @param metaDataCollectorId
     * @param probeId
     * @param t
     */
    public static void registerStartThread(String subsystemName, String metaDataCollectorId, String probeId,
            Thread t) {
        LogWriter.log.info("registerStartThread SubSystemName=>" + subsystemName + "MetaDataCollectorId=> "
                + metaDataCollectorId + " Probe=>" + probeId + "Thread=>" + t.getName());
        // A subsystem with no context, because it was removed or its init failed, gets no thread
        // entry.
        SubSystemContext context = instance.getContext(subsystemName);
        if (context == null) {
            LogWriter.log.info("registerStartThread Thread should not be running. SubSystemName=>" + subsystemName
                    + "MetaDataCollectorId=> " + metaDataCollectorId + " Probe=>" + probeId + "Thread=>"
                    + t.getName());
            return;
        }
        // The key joins the collector and probe ids with an underscore, so "m1" and "p2" give
        // "m1_p2"; registerStopThread builds the same key to remove the entry.
        context.putThreadMap(metaDataCollectorId + "_" + probeId, t);
    }
    /**
     * This has to be called by the thread at shutdown
     * @param subsystemName
     * @param metaDataCollectorId
     * @param probeId
     * @param t
     */
    public static void registerStopThread(String subsystemName, String metaDataCollectorId, String probeId, Thread t) {
        LogWriter.log.info("registerStopThread SubSystemName=>" + subsystemName + "MetaDataCollectorId=> "
                + metaDataCollectorId + " Probe=>" + probeId);
        SubSystemContext context = instance.getContext(subsystemName);
        if (context == null) {
            LogWriter.log.info("registerStopThread Thread should not be running. SubSystemName=>" + subsystemName
                    + "MetaDataCollectorId=> " + metaDataCollectorId + " Probe=>" + probeId + "Thread=>"
                    + t.getName());
            return;
        }
        // Removal goes by key alone; the passed thread is used only in the log message.
        context.removeThreadMap(metaDataCollectorId + "_" + probeId);
    }
}
