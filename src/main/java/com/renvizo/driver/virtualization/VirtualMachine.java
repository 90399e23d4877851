/*
 * A Partition subtype that adds no members of its own.
 */
package com.renvizo.driver.virtualization;

public interface VirtualMachine extends Partition {
}
