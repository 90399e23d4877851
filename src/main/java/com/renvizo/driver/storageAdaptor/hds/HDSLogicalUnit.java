package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.LogicalUnit;

public interface HDSLogicalUnit extends LogicalUnit {
}
