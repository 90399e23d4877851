package com.renvizo.dc.util;

/**
 * @ignore The ProcessMonitor uses wrapper to monitor a java process and provides method to
 * stop the process.
 */

public class ProcessMonitor
{
    private volatile boolean terminateProcess    = false;
    private ProcessMonitorIntf process = null;
    private long commandStartTime     = 0;
    private long commandRuntimeTillStop = 0;

    /**
     * The start time is taken here, so the runtime logged by stop counts from construction of the
     * monitor, not from process launch.
     */
    public ProcessMonitor(ProcessMonitorIntf processMonitorIntf)
    {
        this.process = processMonitorIntf;
        this.commandStartTime = System.currentTimeMillis();
    }

    public void stop()
    {
        LogWriter.log.info("Going to Terminate: " + this.process.getCommandId());
        // The flag is set only after destroy returns, so isProcessTerminated never reports true
        // before the destroy call.
        this.process.getProcess().destroy();
        this.commandRuntimeTillStop = System.currentTimeMillis() - this.commandStartTime;
        this.terminateProcess = true;
        LogWriter.log.info("Terminating Process for Id: " + this.process.getCommandId() + " Command was running for: " + this.commandRuntimeTillStop + " ms" + " before being stopped.");
    }

    public void setProcessTerminated(boolean terminateProcess)
    {
        this.terminateProcess = terminateProcess;
    }

    public boolean isProcessTerminated()
    {
        // Hack to get the flag from different thread
        try
        {
            // An interrupt during this sleep is caught here and not re-raised to the caller.
            Thread.sleep(1);
        }
        catch (Exception e)
        {
        }

        return this.terminateProcess;
    }

    /**
     * @return the process
     */
    public ProcessMonitorIntf getProcess()
    {
        return process;
    }

    /**
     * @param processMonitor
     *            the process to set
     */
    public void setProcess(ProcessMonitorIntf processMonitor)
    {
        this.process = processMonitor;
    }

    /**
     * @return the commandRuntimeTillStop
     */
    public long getCommandRuntimeTillStop()
    {
        return commandRuntimeTillStop;
    }

    /**
     * @param commandRuntimeTillStop the commandRuntimeTillStop to set
     */
    public void setCommandRuntimeTillStop(long commandRuntimeTillStop)
    {
        this.commandRuntimeTillStop = commandRuntimeTillStop;
    }
}
