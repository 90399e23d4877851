package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.HostStorageDomain;

public interface HDSHostStorageDomain extends HostStorageDomain {
}
