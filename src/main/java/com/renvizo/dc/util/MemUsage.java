/*
 * Logs free and total heap, plus maximum heap when JavaVersion.isJVER14 is set, in whole megabytes
 * after the given state label.
 */
package com.renvizo.dc.util;

public class MemUsage
{
    public static void show(String state)
    {
        StringBuffer display = new StringBuffer();
        Runtime runtime = Runtime.getRuntime();

        display.append( state );

        display.append(": Free Mem, Tot Mem, Max Mem --> ");
        // Integer division truncates: 1572864 bytes is reported as 1.
        display.append( runtime.freeMemory() / 1024L / 1024L );
        display.append( ", " );
        display.append( runtime.totalMemory()/ 1024L / 1024L );

        if (JavaVersion.isJVER14)
        {
            display.append( ", " );
            display.append( runtime.maxMemory() / 1024L / 1024L );
        }

        LogWriter.log.info("{}", display);
        display = null;
        state = null;
    }

}
