package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ResourceAllocationInfo (no registry serves it): only the members this project calls.

public class ResourceAllocationInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Long reservation;
    protected Long limit;
    protected SharesInfo shares;

    public Long getReservation() {
        return reservation;
    }

    public Long getLimit() {
        return limit;
    }

    public SharesInfo getShares() {
        return shares;
    }
}
