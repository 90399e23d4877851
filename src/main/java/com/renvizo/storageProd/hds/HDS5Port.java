package com.renvizo.storageProd.hds;

import com.renvizo.storageProd.BasePort;

/**
 * Port element of the Device Manager replies.
 */
public class HDS5Port extends BasePort {
}
