package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

public interface HDSLDEV extends APTStorage {
}
