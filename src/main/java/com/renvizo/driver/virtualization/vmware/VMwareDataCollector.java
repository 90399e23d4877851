package com.renvizo.driver.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualizationSystem;

import java.util.List;

/**
 * Records and replays the raw responses of a VMware collection.
 */
public interface VMwareDataCollector {

    public void serializeData(Object obj, String dataType, String[] params, Long startTime);

    public Object readResponseFromFile(String dataType, String[] params);

    public List<DataStore> getDataStores(VirtualizationSystem system) throws Exception;
}
