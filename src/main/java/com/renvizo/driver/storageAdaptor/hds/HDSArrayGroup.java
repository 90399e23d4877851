package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.ArrayGroup;

public interface HDSArrayGroup extends ArrayGroup {
}
