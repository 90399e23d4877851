/*
 * A serializable description of one resource entry, exposed through the driver's
 * VmwareResourceAttributes interface. It holds the name, the datacenter, limit, reservation and
 * shares as strings, a numeric share value and a resource type.
 */
package com.renvizo.virtualization.vmware;

public class VmwareResourceAttributes implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.VmwareResourceAttributes {

    private static final long serialVersionUID = 1L;
    private String name;
    private String datacenterName;
    /**
     * Limit, reserved and shares are strings, so they may hold non-numeric text and readers must
     * parse them.
     */
    private String limit;
    private String reserved;
    private String shares;
    /**
     * The share value is the only numeric share field and is set independently of shares, so
     * nothing here keeps the two consistent.
     */
    private int shareValue;
    private String resourceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatacenterName() {
        return datacenterName;
    }

    public void setDatacenterName(String datacenterName) {
        this.datacenterName = datacenterName;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public int getShareValue() {
        return shareValue;
    }

    public void setShareValue(int shareValue) {
        this.shareValue = shareValue;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
