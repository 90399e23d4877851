/*
 * A serializable configuration profile of one virtual machine, exposed through the driver's
 * PartitionProfile interface. It holds the name, annotation, OS, CPU count, memory size, Ethernet
 * card count and UUID, each stored and returned unchanged.
 */
package com.renvizo.virtualization.vmware;

public class VmwarePartitionProfile implements java.io.Serializable, com.renvizo.driver.virtualization.PartitionProfile {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * The annotation is free text and stays null when it was never set.
     */
    private String annotation;
    private String os;
    /**
     * The counts are ints that default to 0, so an unset profile reports zero CPUs and zero cards
     * rather than an unknown value.
     */
    private int numCpu;
    /**
     * Memory is a long, leaving room beyond the int range.
     */
    private long memorySizeInKb;
    private int numEthernetCards;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getNumCpu() {
        return numCpu;
    }

    public void setNumCpu(int numCpu) {
        this.numCpu = numCpu;
    }

    public long getMemorySizeInKb() {
        return memorySizeInKb;
    }

    public void setMemorySizeInKb(long memorySizeInKb) {
        this.memorySizeInKb = memorySizeInKb;
    }

    public int getNumEthernetCards() {
        return numEthernetCards;
    }

    public void setNumEthernetCards(int numEthernetCards) {
        this.numEthernetCards = numEthernetCards;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
