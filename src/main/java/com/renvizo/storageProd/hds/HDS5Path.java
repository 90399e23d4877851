package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSPath;
import com.renvizo.storageProd.BasePath;

public class HDS5Path extends BasePath implements HDSPath {
}
