/*
 * Extends Target, so it inherits targetNumber and the driver Target interface. It adds an FC path:
 * the array node and port WWNs, the HBA node and port WWNs, a path name, a path status and a LUN
 * number.
 */
package com.renvizo.virtualization.vmware;

public class FcTarget extends Target implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * WWNs are kept as the strings given; no format, separator or case is enforced here, so any
     * comparison sees them exactly as set.
     */
    private String arrayNodeWWN;
    private String arrayPortWWN;
    private String pathName;
    private String hbaNodeWWN;
    private String hbaPortWWN;
    private String pathStatus;
    /**
     * An int field, so an unset LUN reads as 0, the same as LUN 0; the inherited targetNumber
     * behaves the same way.
     */
    private int lunNumber;

    public String getArrayNodeWWN() {
        return arrayNodeWWN;
    }

    public void setArrayNodeWWN(String arrayNodeWWN) {
        this.arrayNodeWWN = arrayNodeWWN;
    }

    public String getArrayPortWWN() {
        return arrayPortWWN;
    }

    public void setArrayPortWWN(String arrayPortWWN) {
        this.arrayPortWWN = arrayPortWWN;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getHbaNodeWWN() {
        return hbaNodeWWN;
    }

    public void setHbaNodeWWN(String hbaNodeWWN) {
        this.hbaNodeWWN = hbaNodeWWN;
    }

    public String getHbaPortWWN() {
        return hbaPortWWN;
    }

    public void setHbaPortWWN(String hbaPortWWN) {
        this.hbaPortWWN = hbaPortWWN;
    }

    public String getPathStatus() {
        return pathStatus;
    }

    public void setPathStatus(String pathStatus) {
        this.pathStatus = pathStatus;
    }

    public int getLunNumber() {
        return lunNumber;
    }

    public void setLunNumber(int lunNumber) {
        this.lunNumber = lunNumber;
    }
}
