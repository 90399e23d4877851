package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSArrayGroup;
import com.renvizo.storageProd.BaseArrayGroup;

public class HDS5ArrayGroup extends BaseArrayGroup implements HDSArrayGroup {
}
