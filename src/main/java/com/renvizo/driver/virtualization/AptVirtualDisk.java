/*
 * Marker type with no members; Partition keeps a list of these.
 */
package com.renvizo.driver.virtualization;

public interface AptVirtualDisk {
}
