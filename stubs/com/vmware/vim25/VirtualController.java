package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualController (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualController extends VirtualDevice {

    private static final long serialVersionUID = 1L;

    protected int busNumber;
    protected List<Integer> device;

    public int getBusNumber() {
        return busNumber;
    }

    public List<Integer> getDevice() {
        if (device == null) {
            device = new ArrayList<Integer>();
        }
        return this.device;
    }
}
