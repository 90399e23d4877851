/*
 * Runs one metadata collector as a monitored thread that owns child collector threads built from
 * its configuration. init() has to run before startProcess(): it fills the jobs map with the
 * active children, keyed by child ID, hands that map to a keep-alive thread and registers a JVM
 * shutdown hook. run() idles in slices of the configured inactivity time until stopThread is set,
 * then stops the keep-alive thread and every child, reporting each child stop to
 * ProbeKeepAliveAspect first. Configuration, jar and probe events are passed to every child in
 * jobs, and a failure in one child is logged so the others still receive the event.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.aspects.ProbeKeepAliveAspect;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorThread;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.Stopwatch;

import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*******************************************************************************************
*       MetaDataCollectorThread.java
*---------------------------------------------------------
*Thread to start a MetaDataCollectorChildThread(s) Threads
**********************************************************************************************/

public class MetaDataCollectorThread extends ProcessMonitorThread implements MetaController {

    /**
     * Cast from the constructor's Object; its collector header gives the inactivity time in
     * minutes that paces run(), and its child list decides which children exist.
     */
    public MetaDataCollectorsType.MetaDataCollectorType props = null;
    /**
     * Child threads keyed by their getID(), also handed to the keep-alive thread. It is null
     * before init() and after reloadCleanup(), and the event methods return early while it is
     * null.
     */
    private ConcurrentHashMap /*< child ID, ProcessMonitorListener > */ jobs = null;

    private String metaDataCollectorID = null;

    /**
     * Set by stopProcess() or reloadCleanup() and polled by both loops in run(), so the thread
     * leaves within about one 2 ms sleep.
     */
    private volatile boolean stopThread = false;
    private long processLastActivityTime = 0;
    /**
     * Stamped at the start of each outer round of run(), so it moves forward once per inactivity
     * period.
     */
    private long threadLastActivityTime = 0;
    /**
     * True from startProcess() until run() has asked every child to stop.
     */
    private boolean processAlive = false;
    /**
     * Created in initializeChildren() from the collector ID, this collector's ID and 2, and given
     * the jobs map; every stop path tells it to stop.
     */
    public DCProcessesKeepAliveThread processKeepAlive = null;
    // The hook registered by the latest shutdownHook() call.
    private Thread shutdownHookThread = null;

    // Join point parts handed to ProbeKeepAliveAspect before a child's stopProcess() is called
    private static JoinPoint.StaticPart childStopJoinPoint;
    private static JoinPoint.StaticPart reloadChildStopJoinPoint;

    static {
        // Built once when the class loads, so run() and reloadCleanup() can report child stops
        // without rebuilding these parts.
        initJoinPoints();
    }

    /** Creates a new instance of MetaDataCollectorThread */
    public MetaDataCollectorThread(String asID, Object aoObject) throws Exception {
        // Any object other than a MetaDataCollectorType makes this cast throw ClassCastException.
        props = ((MetaDataCollectorsType.MetaDataCollectorType) aoObject);
        this.metaDataCollectorID = asID;
    }

    public void init() throws Exception {
        // Children and the keep-alive thread must exist first, because the hook reads jobs and
        // processKeepAlive when it runs.
        initializeChildren();
        shutdownHook();
    }

    private void initializeChildren() throws Exception {
        MetaDataCollectorChildThread loMetaDataCollectorChildThread = null;
        // A fresh map on every call, so refreshDriver() starts with no children left over from
        // reloadCleanup().
        this.jobs = new ConcurrentHashMap();
        this.processKeepAlive = new DCProcessesKeepAliveThread(CollectorConf.props.getID(),
                this.metaDataCollectorID, DCProcessesKeepAliveThread.METADATA_COLLECTOR);
        MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType loMetaDataCollectorType = null;
        if (this.props.getMetaDataCollectorChild() != null) {
            List /*< MetaDataCollectorChildType >*/ aoMetaDataCollectorType = this.props.getMetaDataCollectorChild();
            for (int aiJ = 0, aiChildSize = aoMetaDataCollectorType.size(); aiJ < aiChildSize; aiJ++) {
                loMetaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) aoMetaDataCollectorType
                        .get(aiJ);
                // Only an Active value of exactly 1 creates a thread. For example, children marked
                // 1, 0 and 1 give two entries in jobs.
                if (loMetaDataCollectorType.getMetaDataCollectorHeader().getActive() == 1) {
                    loMetaDataCollectorChildThread = new MetaDataCollectorChildThread(this.metaDataCollectorID,
                            loMetaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId().toString(),
                            loMetaDataCollectorType);
                    // Keyed by the child's own ID, so a later child with the same ID replaces the
                    // earlier one.
                    this.jobs.put(loMetaDataCollectorChildThread.getID(), loMetaDataCollectorChildThread);
                }
            }
        }

        // The map is handed over before start(), so the keep-alive thread sees the children from
        // its first round.
        this.processKeepAlive.setManagedChildCollectors(this.jobs);
        this.processKeepAlive.start();
    }

    public boolean isProcessStopped() {
        return this.stopThread;
    }

    public String getStatus() {
        return null;
    }

    @Override
    public void run() {
        LogWriter.log.info(this.metaDataCollectorID + " Entering. " + this.getName());
        ConcurrentHashMap loJobs = this.jobs;
        DCProcessesKeepAliveThread loKeepAlive = this.processKeepAlive;
        Stopwatch loStopWatch = new Stopwatch();
        // Each outer round stamps the activity time, then waits for one inactivity period or for a
        // stop request.
        while (!this.stopThread) {
            this.threadLastActivityTime = System.currentTimeMillis();
            LogWriter.log.info(this.metaDataCollectorID + " " + this.getName()
                    + " Going to Sleep now!!! " + this.props.getCollectorHeader().getInActivityTime());
            loStopWatch.reset();

            // The minutes are converted to milliseconds in long arithmetic. For example, 5 gives
            // 5*60*1000 = 300000 ms. stopThread is checked after every 2 ms sleep, so a stop does
            // not wait out the full period.
            while (!loStopWatch.hasTimedout(this.props.getCollectorHeader().getInActivityTime() * 60L * 1000L)
                    && !this.stopThread) {
                try {
                    this.sleep(2);
                } catch (Exception aoExec) {}
            }
        }

        LogWriter.log.info(this.metaDataCollectorID
                + " Stopping the processKeepAlive thread " + ", " + this.processKeepAlive);
        // The null check covers a run() on an object whose init() was never called.
        if (loKeepAlive != null) loKeepAlive.setStopThread(true);

        ProcessMonitorListener loProcessThread = null;
        Enumeration aoEnum = null;
        // ConcurrentHashMap enumerations do not throw if the map changes while the loop walks it.
        aoEnum = loJobs.keys();
        while (aoEnum.hasMoreElements()) {
            loProcessThread = (ProcessMonitorListener) loJobs.get(aoEnum.nextElement());
            LogWriter.log.info(this.metaDataCollectorID
                    + " Attempting to stop the child job: " + loProcessThread);
            try {
                // The aspect is told about each stop, with this collector as source and the child
                // as target, before the call. Both are inside the try, so a failing child is
                // logged and the remaining children are still stopped.
                ProbeKeepAliveAspect.aspectOf()
                        .beforeBaseMetaStopMethodsCalled(
                                Factory.makeJP(childStopJoinPoint, this, loProcessThread));
                loProcessThread.stopProcess();
            } catch (Exception aoExec) {
                LogWriter.log.error("Caught an Exception while Stopping Process --> "
                        + loProcessThread.getID(), aoExec);
            }
        }
        LogWriter.log.info(this.metaDataCollectorID + " Old Thread Stopped!!! "
                + this.getName());

        // Cleared only after every child was asked to stop.
        this.processAlive = false;
    }

    public void shutdownHook() throws Exception {
        // Runs on JVM exit in its own thread, stopping this collector, the keep-alive thread and
        // every child much as the end of run() does. Each call to this method replaces the hook
        // registered by the previous call.
        if (this.shutdownHookThread != null) Runtime.getRuntime().removeShutdownHook(this.shutdownHookThread);
        this.shutdownHookThread = new Thread() {
            private JoinPoint.StaticPart selfStopJoinPoint;
            private JoinPoint.StaticPart hookChildStopJoinPoint;

            {
                // The hook's own join point parts, built once when the hook object is created.
                Factory factory = new Factory("MetaDataCollectorThread.java", getClass());
                selfStopJoinPoint = factory.makeSJP("method-call",
                        factory.makeMethodSig("1", "stopProcess",
                                "com.renvizo.dc.framework.collector.startup.MetaDataCollectorThread", "", "",
                                "java.lang.Exception", "void"), 142);
                hookChildStopJoinPoint = factory.makeSJP("method-call",
                        factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
                                "java.lang.Exception", "void"), 154);
            }

            @Override
            public void run() {
                // Logs every frame of the hook thread's stack, one per line.
                StackTraceElement[] loElement = Thread.currentThread().getStackTrace();
                for (int aiNo = 0; aiNo < loElement.length; aiNo++) {
                    LogWriter.log.info("Name of Class calling this: "
                            + loElement[aiNo]);
                }
                LogWriter.log.info("Shutting down...");

                try {
                    ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(
                            Factory.makeJP(selfStopJoinPoint, this,
                                    MetaDataCollectorThread.this));
                    // This resolves to the enclosing collector's stopProcess(), which only sets
                    // stopThread. Its exception is swallowed so the child stops below still run.
                    stopProcess();
                } catch (Exception aoExec) {}

                if (MetaDataCollectorThread.this.processKeepAlive != null) MetaDataCollectorThread.this.processKeepAlive
                        .setStopThread(true);

                ProcessMonitorListener loProcessThread = null;
                Enumeration aoEnum = null;
                // Reads jobs when the hook runs, not when it was registered.
                ConcurrentHashMap loJobs = MetaDataCollectorThread.this.jobs;
                if (loJobs != null) aoEnum = loJobs.keys();
                while (aoEnum != null && aoEnum.hasMoreElements()) {
                    loProcessThread = (ProcessMonitorListener) loJobs
                            .get(aoEnum.nextElement());
                    try {
                        ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(
                                Factory.makeJP(hookChildStopJoinPoint, this,
                                        loProcessThread));
                        loProcessThread.stopProcess();
                    } catch (Exception aoExec) {
                        LogWriter.log
                                .error("Caught an Exception while Stopping Process --> "
                                        + loProcessThread.getID(),
                                        aoExec);
                    }
                }

                LogWriter.log.info("Stopped");
            }
        };
        Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
    }

    @Override
    public String getID() {
        return this.metaDataCollectorID;
    }

    public void setID(String asID) {
        this.metaDataCollectorID = asID;
    }

    @Override
    public String getSuperParentID() {
        return null;
    }

    public void setSuperParentID(String ID) {
    }

    @Override
    public void startProcess() throws Exception {
        LogWriter.log.info(this.metaDataCollectorID + " Starting Process!!!");
        // Marked alive before start(), so a caller sees it alive as soon as this returns.
        this.processAlive = true;
        this.start();
    }

    @Override
    public void stopProcess() throws Exception {
        LogWriter.log.info(this.metaDataCollectorID + " Stopping Process!!!");
        // Only raises the flag. The keep-alive thread and the children are stopped by run() once
        // its loop sees the flag.
        this.stopThread = true;
    }

    public void monitorProcess() throws Exception {

    }

    public boolean isProcessAlive() {
        return this.processAlive;
    }

    public long getProcessLastActivityTime() {
        return this.processLastActivityTime;
    }

    public void setProcessLastActivityTime(long alLastActivityTime) {
        this.processLastActivityTime = alLastActivityTime;
    }

    @Override
    public Object getConfig() {
        return this.props;
    }

    @Override
    public void setConfig(Object aoObject) {
        this.props = (MetaDataCollectorsType.MetaDataCollectorType) aoObject;
    }

    @Override
    public Object getHeaderConfig() {
        return null;
    }

    public void setHeaderConfig(Object aoObject) {
    }

    @Override
    public long getThreadLastActivityTime() {
        return this.threadLastActivityTime;
    }

    public void setThreadLastActivityTime(long alLastActivityTime) {
        this.threadLastActivityTime = alLastActivityTime;
    }

    @Override
    public int getInActivityTime() {
        // In minutes, as run() converts it.
        return this.props.getCollectorHeader().getInActivityTime();
    }

    @Override
    public Object getGenericObject() {
        return null;
    }

    public void setGenericObject(Object genericObject) {

    }

    @Override
    public void reloadCleanup() throws Exception {
        // Stops this thread's loop, then the keep-alive thread, then calls stopProcess() and
        // reloadCleanup() on each child in that order. Afterwards jobs is null, so the event
        // methods do nothing until initializeChildren() runs again.
        LogWriter.log.info(this.metaDataCollectorID
                + " reloadCleanup() Started!!!");
        LogWriter.log.info(this.metaDataCollectorID + " Stopping Process!!!");
        this.stopThread = true;
        LogWriter.log.info(this.metaDataCollectorID
                + " Stopping ProcessKeepAliveThread!!!");
        // Requires init() to have run, since processKeepAlive is not null-checked here.
        this.processKeepAlive.setStopThread(true);

        LogWriter.log.info(this.metaDataCollectorID + " Stop Processes...");
        ProcessMonitorListener loProcessThread = null;

        Enumeration aoEnum = null;
        aoEnum = this.jobs.keys();
        while (aoEnum.hasMoreElements()) {
            loProcessThread = (ProcessMonitorListener) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke stopProcess() for " + loProcessThread.getID());
                ProbeKeepAliveAspect.aspectOf().beforeBaseMetaStopMethodsCalled(
                        Factory.makeJP(reloadChildStopJoinPoint, this,
                                loProcessThread));
                loProcessThread.stopProcess();
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke reloadCleanup() for " + loProcessThread.getID());
                loProcessThread.reloadCleanup();
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Stopping Process --> "
                        + loProcessThread.getID(), aoExec);
            }
        }

        // The map is emptied before the reference is dropped, so the keep-alive thread, which was
        // given the same map, no longer sees the old children.
        if (this.jobs != null) this.jobs.clear();
        this.jobs = null;
        LogWriter.log.info(this.metaDataCollectorID + " reloadCleanup() Done!!!");
    }

    public void refreshDriver() throws Exception {
        // Old children are cleaned up before new ones are built from the current props, and then the
        // shutdown hook is registered again in place of the earlier one.
        this.reloadCleanup();
        this.initializeChildren();
        this.shutdownHook();
    }

    @Override
    public void onSubSystemConfChange(String asSubSystemID) {
        LogWriter.log.info("onSubSystemConfChange() Start " + asSubSystemID);

        // jobs is null before init() and after reloadCleanup().
        if (this.jobs == null) return;

        Enumeration aoEnum = this.jobs.keys();
        MetaController loMetaController = null;
        while (aoEnum.hasMoreElements()) {
            loMetaController = (MetaController) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke onSubSystemConfChange() for " + loMetaController.getID());

                // A failing child is logged and the loop goes on to the next one.
                loMetaController.onSubSystemConfChange(asSubSystemID);
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Invoke onSubSystemConfChange() for --> "
                        + loMetaController.getID(), aoExec);
            }
        }

        //Add reset call for instruction containers cache
        InstructionContainerManager.getInstance().update(asSubSystemID, true);
    }

    @Override
    public void onSubSystemJarChange(String asSubSystemID) throws Exception {
        LogWriter.log.info("onSubSystemJarChange() Start " + asSubSystemID);

        if (this.jobs == null) return;

        Enumeration aoEnum = this.jobs.keys();
        MetaController loMetaController = null;
        while (aoEnum.hasMoreElements()) {
            loMetaController = (MetaController) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke onSubSystemJarChange() for " + loMetaController.getID());
                // Unlike onSubSystemConfChange(), no cache reset follows the jar change.
                loMetaController.onSubSystemJarChange(asSubSystemID);
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Invoke onSubSystemJarChange() for --> "
                        + loMetaController.getID(), aoExec);
            }
        }
    }

    @Override
    public void onCollectorConfigChange(String asChangeDescription) {
        LogWriter.log.info("onCollectorConfigChange() Start " + asChangeDescription);

        if (this.jobs == null) return;

        Enumeration aoEnum = this.jobs.keys();
        MetaController loMetaController = null;
        while (aoEnum.hasMoreElements()) {
            loMetaController = (MetaController) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log
                        .info(this.metaDataCollectorID
                                + " Collectorconfig.xml changed. Invoke onCollectorConfigChange() for "
                                + loMetaController.getID());
                loMetaController.onCollectorConfigChange(asChangeDescription);
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Invoke onCollectorConfigChange() for --> "
                        + loMetaController.getID(), aoExec);
            }
        }
    }

    @Override
    public void stopProbes() throws Exception {
        LogWriter.log.info("stopProbes() Start " + this.metaDataCollectorID);

        if (this.jobs == null) return;

        Enumeration aoEnum = this.jobs.keys();
        MetaController loMetaController = null;
        while (aoEnum.hasMoreElements()) {
            loMetaController = (MetaController) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke stopProbes() for " + loMetaController.getID());
                // Each child gets the call even if an earlier one threw.
                loMetaController.stopProbes();
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Invoke stopProbes() for --> "
                        + loMetaController.getID(), aoExec);
            }
        }
        LogWriter.log.info("stopProbes() Done " + this.metaDataCollectorID);
    }

    @Override
    public void startProbes() throws Exception {
        LogWriter.log.info("startProbes() Start " + this.metaDataCollectorID);

        if (this.jobs == null) return;

        Enumeration aoEnum = this.jobs.keys();
        MetaController loMetaController = null;
        while (aoEnum.hasMoreElements()) {
            loMetaController = (MetaController) this.jobs.get(aoEnum.nextElement());
            try {
                LogWriter.log.info(this.metaDataCollectorID
                        + " Invoke startProbes() for " + loMetaController.getID());
                // Same per-child isolation as stopProbes().
                loMetaController.startProbes();
            } catch (Exception aoExec) {
                LogWriter.log.error(this.metaDataCollectorID
                        + " Caught an Exception while Invoke startProbes() for --> "
                        + loMetaController.getID(), aoExec);
            }
        }
        LogWriter.log.info("startProbes() Done " + this.metaDataCollectorID);
    }

    /**
     * Builds two static parts, both describing a call to ProcessMonitorListener.stopProcess(): one
     * for the stop loop in run() and one for reloadCleanup().
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MetaDataCollectorThread.java", MetaDataCollectorThread.class);
        childStopJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
                        "java.lang.Exception", "void"), 114);
        reloadChildStopJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("601", "stopProcess", "com.renvizo.dc.util.ProcessMonitorListener", "", "",
                        "java.lang.Exception", "void"), 277);
    }

}
