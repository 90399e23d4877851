/*
 * Empty subtype of HostStorageDomain, so storage groups share the domain contract.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.HostStorageDomain;

public abstract interface EMCStorageGroup extends HostStorageDomain {
}
