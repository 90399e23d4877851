/*
 * Holds no members, so implementing it places no demands on a class.
 */
package com.renvizo.driver.virtualization.vmware;

public interface SnapshotTree {
}
