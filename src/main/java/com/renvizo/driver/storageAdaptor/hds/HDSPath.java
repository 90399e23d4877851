package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.Path;

public interface HDSPath extends Path {
}
