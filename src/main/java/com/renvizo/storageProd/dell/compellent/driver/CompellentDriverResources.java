package com.renvizo.storageProd.dell.compellent.driver;

import com.renvizo.dc.util.common.utils.VersionedResources;

/**
 * Resources (defaults.prop, compellent.prop, sql/) of the Compellent drivers. Each driver family
 * has its subclass in its own package; a resource missing there is taken from the parent's.
 */
public class CompellentDriverResources extends VersionedResources {
}
