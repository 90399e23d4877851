package com.renvizo.dc.framework.collector.classloader;

/**
 * Call back interface for change in a subsystem bundle/driver jar
 */
public interface SubSystemDriverChangeCallback {
    /**
     * Can be called by the clients just in case, they want to do something extra for this subsystem ( like Auth to change)
     * Callback onAddingSubSystem
     * Ignore here as it comes as part of the collector changes
     */
    public void onSubSystemJarChange(String url) throws Exception;
    /**
     * Callback onRemovingSubSystem
     * Supply the dummy MetaDataCollectorID for which the subsystem has to be removed. Just stop it
     * @throws Exception
     */
    public void stopProbes() throws Exception;
    /**
     * Resume or start the probes after the subsystem ( the jar or the folder is present)
     * @throws Exception
     */
    public void startProbes() throws Exception;
}
