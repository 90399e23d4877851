/*
 * Holds one set of CPU timing figures as a mutable bean: an int CPU number and four float times,
 * each with a plain getter and setter. Every field starts at -1, so a getter returns -1 until its
 * setter has been called, which lets a caller tell an unset value from a real zero.
 */
package com.renvizo.hostResource;

public class HostCpuAudit {
    /**
     * The -1 initial values on these five fields are the only marker of a value that was never
     * set.
     */
    private int                 cpuNum                  = -1;
    private float               idleTime                = -1;
    private float               processingTimeInSystem  = -1;
    private float               processingTimeInUser    = -1;
    private float               waitTime                = -1;

    public HostCpuAudit(){
        super();
    }

    public int getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(int cpuNum) {
        this.cpuNum = cpuNum;
    }

    public float getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(float idleTime) {
        this.idleTime = idleTime;
    }

    public float getProcessingTimeInSystem() {
        return processingTimeInSystem;
    }

    public void setProcessingTimeInSystem(float processingTimeInSystem) {
        this.processingTimeInSystem = processingTimeInSystem;
    }

    public float getProcessingTimeInUser() {
        return processingTimeInUser;
    }

    public void setProcessingTimeInUser(float processingTimeInUser) {
        this.processingTimeInUser = processingTimeInUser;
    }

    public float getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(float waitTime) {
        this.waitTime = waitTime;
    }
}
