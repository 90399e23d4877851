package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.SharesInfo (no registry serves it): only the members this project calls.

public class SharesInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int shares;
    protected SharesLevel level;

    public int getShares() {
        return shares;
    }

    public SharesLevel getLevel() {
        return level;
    }
}
