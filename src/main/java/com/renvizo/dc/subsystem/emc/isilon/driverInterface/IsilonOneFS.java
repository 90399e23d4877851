/*
 * Declares a serializable OneFS record keyed by its root path string. It holds total, usable and
 * virtual hot spare capacity as BigIntegers.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;

/** Isilon OneFS data as collected by the Isilon drivers. */
public interface IsilonOneFS extends Serializable {
    String getOneFsRootPath();
    void setOneFsRootPath(String oneFsRootPath);
    /**
     * The three capacities are separate values, and nothing here makes usable plus hot spare equal
     * total.
     */
    BigInteger getOneFsTotalCapacityKilobytes();
    void setOneFsTotalCapacityKilobytes(BigInteger oneFsTotalCapacityKilobytes);
    BigInteger getOneFsUsableCapacityKilobytes();
    void setOneFsUsableCapacityKilobytes(BigInteger oneFsUsableCapacityKilobytes);
    BigInteger getOneFsVirtualHotSpareCapacityKilobytes();
    void setOneFsVirtualHotSpareCapacityKilobytes(BigInteger oneFsVirtualHotSpareCapacityKilobytes);
}
