/*
 * Serializable base bean that holds only a target number, which defaults to 0; FcTarget and
 * IscsiTarget extend it and inherit it.
 */
package com.renvizo.virtualization.vmware;

public class Target implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.Target {

    private static final long serialVersionUID = 1L;
    private int targetNumber;

    public int getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
    }
}
