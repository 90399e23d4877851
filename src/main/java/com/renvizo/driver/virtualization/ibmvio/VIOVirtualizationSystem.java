package com.renvizo.driver.virtualization.ibmvio;

import com.renvizo.driver.virtualization.Partition;

import java.util.ArrayList;
import java.util.List;

/**
 * One managed frame (managed system) of an HMC or IVM, with its logical partitions.
 */
public class VIOVirtualizationSystem extends com.renvizo.virtualization.VirtualizationSystem {
    private static final long serialVersionUID = 1L;
    private String serialNumber;
    private List<Partition> lpars = new ArrayList<Partition>();
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public List<Partition> getLpars() {
        return lpars;
    }
}
