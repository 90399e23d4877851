/*
 * Holds the integer codes that identify each probe type, as plain public constants other code can
 * compare with ==. The values are all distinct; most sit on multiples of 100 from 900 up, the 800
 * range holds five consecutive codes, and ADVANCED_PROBE stands apart at 6, so a new constant must
 * not reuse any of these.
 */
package com.renvizo.dc.util;

/**
 * @ignore This is ProbeConstants class defines probe type constants
 */
public class ProbeConstants {
    public static final int    CAPACITY_PROBE                   = 800;
    public static final int    HBA_PROBE                        = 801;
    public static final int    MULTIPATHING_PROBE               = 802;
    public static final int    VOLUMEMANAGER_PROBE              = 803;
    public static final int    ISCSI_PROBE                      = 804;
    public static final int    EXCHANGESERVER_PROBE             = 900;
    public static final int    MEMORY_PROBE                     = 1000;
    public static final int    NETWORK_PROBE                    = 1100;
    public static final int    ORACLE_PROBE                     = 1200;
    public static final int    ORACLEASM_PROBE                  = 1300;
    public static final int    PROCESS_PROBE                    = 1400;
    public static final int    PROCESSOR_PROBE                  = 1500;
    public static final int    SQLSERVER_PROBE                  = 1600;
    public static final int    SYSTEM_PROBE                     = 1700;
    public static final int    ADVANCED_PROBE                   = 6;
}
