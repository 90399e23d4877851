package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;
import com.renvizo.storageProd.BaseStorageArray;

public class HDS5StorageArray extends BaseStorageArray implements HDSStorageArray {
}
