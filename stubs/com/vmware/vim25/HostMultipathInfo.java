package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostMultipathInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostMultipathInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostMultipathInfoLogicalUnit> lun;

    public List<HostMultipathInfoLogicalUnit> getLun() {
        if (lun == null) {
            lun = new ArrayList<HostMultipathInfoLogicalUnit>();
        }
        return this.lun;
    }
}
