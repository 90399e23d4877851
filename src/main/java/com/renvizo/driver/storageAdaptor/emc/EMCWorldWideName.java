/*
 * Empty subtype of WorldWideName; it inherits the WWN and nickname accessors.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.WorldWideName;

public abstract interface EMCWorldWideName extends WorldWideName {
}
