package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.StorageArray;

public interface HDSStorageArray extends StorageArray {
}
