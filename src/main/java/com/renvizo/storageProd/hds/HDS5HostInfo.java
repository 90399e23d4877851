package com.renvizo.storageProd.hds;

import com.renvizo.storageProd.BaseHostInfo;

/**
 * Host info element of the Device Manager replies.
 */
public class HDS5HostInfo extends BaseHostInfo {
}
