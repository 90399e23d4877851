/*
 * Declares nothing; any class can implement it without adding methods.
 */
package com.renvizo.driver.virtualization.vmware;

public interface Target {
}
