/*
 * Serializable bean that describes one host for the driver's virtualization Host interface. It
 * holds an identifier (mor), a name, the parent's name, a partition profile and untyped partition
 * runtime statistics, and each is null until set.
 */
package com.renvizo.virtualization;

public class Host implements java.io.Serializable, com.renvizo.driver.virtualization.Host {

    /**
     * Fixed at 1L so that serialized Host objects keep matching this class; a stream written under
     * a different value is rejected on read.
     */
    private static final long serialVersionUID = 1L;
    private String mor;
    private String name;
    private String parentName;
    private com.renvizo.driver.virtualization.PartitionProfile partitionProfile;
    /**
     * Typed Object, so any value is accepted, but it must be serializable when the Host is, or
     * writing the Host fails with NotSerializableException.
     */
    private Object partitionRuntimeStats;

    public String getMor() {
        return mor;
    }

    public void setMor(String mor) {
        this.mor = mor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public com.renvizo.driver.virtualization.PartitionProfile getPartitionProfile() {
        return partitionProfile;
    }

    public void setPartitionProfile(com.renvizo.driver.virtualization.PartitionProfile partitionProfile) {
        this.partitionProfile = partitionProfile;
    }

    public Object getPartitionRuntimeStats() {
        return partitionRuntimeStats;
    }

    public void setPartitionRuntimeStats(Object partitionRuntimeStats) {
        this.partitionRuntimeStats = partitionRuntimeStats;
    }
}
