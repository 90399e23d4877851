/*
 * Empty subtype of Port; subinterfaces such as the port below add fields.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.Port;

public abstract interface EMCPort extends Port {
}
