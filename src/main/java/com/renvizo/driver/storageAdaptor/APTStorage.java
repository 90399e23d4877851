package com.renvizo.driver.storageAdaptor;

import java.io.Serializable;

/**
 * Common type of every storage object the drivers return; they are posted as serialized objects.
 */
public interface APTStorage extends Serializable {
}
