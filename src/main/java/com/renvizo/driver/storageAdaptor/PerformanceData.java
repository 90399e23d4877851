package com.renvizo.driver.storageAdaptor;

import java.io.Serializable;

/**
 * Common type of the LUN and port performance records that the drivers return and the child
 * threads post.
 */
public interface PerformanceData extends Serializable {
}
