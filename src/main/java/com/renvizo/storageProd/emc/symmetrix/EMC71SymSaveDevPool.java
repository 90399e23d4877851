/*
 * Holds one pool's name, emulation, states, fill percentage and track counters, plus four Kb
 * totals that mirror the total, enabled, used and free track counts. The track fields and other
 * attributes are filled first. EMC71SymSavePoolParser.getSavePoolList then reads each track count
 * and writes the matching Kb field as that count times 64 or 32, depending on the microcode
 * version. Until that pass runs, each Kb field keeps its default of 0.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymSaveDevPool implements APTStorage {
    private String poolName;
    private String devEmulation;
    /**
     * Track counts are longs, so the multiplication into the Kb fields stays in long arithmetic;
     * for example, 1000 total tracks become a totalKb of 64000 or 32000.
     */
    private long   totalTracks;
    private long   totalEnabledTracks;
    private long   totalUsedTracks;
    private long   totalFreeTracks;
    /**
     * percentFull is stored as given and is not recomputed from the used and total counts.
     */
    private int    percentFull;
    private String poolState;
    private String sessionState;

    /**
     * These four are written from the track counts by getSavePoolList, which overwrites any value
     * set here for the pools it processes.
     */
    private long   totalKb;
    private long   totalEnabledKb;
    private long   totalUsedKb;
    private long   totalFreeKb;

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getDevEmulation() {
        return devEmulation;
    }

    public void setDevEmulation(String devEmulation) {
        this.devEmulation = devEmulation;
    }

    public long getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(long totalTracks) {
        this.totalTracks = totalTracks;
    }

    public long getTotalEnabledTracks() {
        return totalEnabledTracks;
    }

    public void setTotalEnabledTracks(long totalEnabledTracks) {
        this.totalEnabledTracks = totalEnabledTracks;
    }

    public long getTotalUsedTracks() {
        return totalUsedTracks;
    }

    public void setTotalUsedTracks(long totalUsedTracks) {
        this.totalUsedTracks = totalUsedTracks;
    }

    public long getTotalFreeTracks() {
        return totalFreeTracks;
    }

    public void setTotalFreeTracks(long totalFreeTracks) {
        this.totalFreeTracks = totalFreeTracks;
    }

    public int getPercentFull() {
        return percentFull;
    }

    public void setPercentFull(int percentFull) {
        this.percentFull = percentFull;
    }

    public String getPoolState() {
        return poolState;
    }

    public void setPoolState(String poolState) {
        this.poolState = poolState;
    }

    public String getSessionState() {
        return sessionState;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    public long getTotalKb() {
        return totalKb;
    }

    public void setTotalKb(long totalKb) {
        this.totalKb = totalKb;
    }

    public long getTotalEnabledKb() {
        return totalEnabledKb;
    }

    public void setTotalEnabledKb(long totalEnabledKb) {
        this.totalEnabledKb = totalEnabledKb;
    }

    public long getTotalUsedKb() {
        return totalUsedKb;
    }

    public void setTotalUsedKb(long totalUsedKb) {
        this.totalUsedKb = totalUsedKb;
    }

    public long getTotalFreeKb() {
        return totalFreeKb;
    }

    public void setTotalFreeKb(long totalFreeKb) {
        this.totalFreeKb = totalFreeKb;
    }

    public String toString() {
        return ObjectUtil.toDataString( this );
    }

}
