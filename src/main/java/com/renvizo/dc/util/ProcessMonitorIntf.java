package com.renvizo.dc.util;

/**
 * @ignore This interface is one way to implement timeout capability for java process.
 * It exposes the monitored process and the id of the command that started it.
 */
public interface ProcessMonitorIntf
{
    /**
     * Returns the process that ProcessMonitor.stop destroys and the command id it logs.
     */
    public Process getProcess();

    public String getCommandId();
}
