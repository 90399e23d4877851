/*
 * Holds one performance sample: the entity name, counter string, instance, timestamp and value.
 * Vim25Driver.getPerformanceData fills one of these for each value of an integer series and
 * appends it to a VMwarePerfData list.
 */
package com.renvizo.virtualization.vmware;

public class VMwarePerfBase implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * The Calendar is kept by reference, so changing it after setTimestamp also changes this
     * sample.
     */
    private java.util.Calendar timestamp;
    private String counter;
    private String instance;
    private long value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(java.util.Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
