/*
 * Hitachi-typed WorldWideName that adds no members of its own.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.WorldWideName;

public interface HDSWorldWideName extends WorldWideName {
}
