package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSHostStorageDomain;
import com.renvizo.storageProd.BaseHostStorageDomain;

public class HDS5HostStorageDomain extends BaseHostStorageDomain implements HDSHostStorageDomain {
}
