/*
 * A serializable holder for five string attributes of a logical partition: name, LPAR id,
 * environment, state and OS version. It is exposed through the PartitionProfile type. Each setter
 * stores its argument unchanged and checks nothing, so any field never set reads as null.
 */
package com.renvizo.driver.virtualization.ibmvio;

/**
 * What the HMC or IVM lists for a logical partition. Like the other partition profiles, it is
 * named after its partition.
 */
public class VIOPartitionProfile implements java.io.Serializable, com.renvizo.driver.virtualization.PartitionProfile {
    /**
     * A fixed id lets stored copies still deserialize after compatible changes, such as adding a
     * field, which would alter a computed id.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String lparId;
    private String lparEnv;
    private String state;
    private String osVersion;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLparId() {
        return lparId;
    }
    public void setLparId(String lparId) {
        this.lparId = lparId;
    }
    public String getLparEnv() {
        return lparEnv;
    }
    public void setLparEnv(String lparEnv) {
        this.lparEnv = lparEnv;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getOsVersion() {
        return osVersion;
    }
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
