package com.renvizo.driver.virtualization;

import com.renvizo.driver.Driver;

/**
 * A driver that collects a virtualization platform: its systems, partitions and their storage.
 */
public interface VirtualizationDriver extends Driver {
}
