package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSLogicalUnit;
import com.renvizo.storageProd.BaseLogicalUnit;

public class HDS5LogicalUnit extends BaseLogicalUnit implements HDSLogicalUnit {
}
