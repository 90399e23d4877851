package com.vmware.vim25;

// Stand-in for the vSphere API service com.vmware.vim25.VimService (no registry serves it). The
// vCenter is not rebuilt: the port it hands out answers from a stand-in inventory file on this
// machine (see InventoryVimPort).

public class VimService {

    public VimPortType getVimPort() {
        return new InventoryVimPort();
    }
}
