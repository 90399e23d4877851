package com.renvizo.driver.virtualization.ibmvio;

import java.util.ArrayList;
import java.util.List;

/**
 * A Virtual I/O Server partition, with the virtual SCSI server adapters it serves to client
 * partitions.
 */
public class VIOServer extends com.renvizo.virtualization.VirtualMachine {
    private static final long serialVersionUID = 1L;
    private List<VirtualScsiAdapter> virtualScsiAdapters = new ArrayList<VirtualScsiAdapter>();
    public List<VirtualScsiAdapter> getVirtualScsiAdapters() {
        return virtualScsiAdapters;
    }
}
