package com.renvizo.dc.util;

import java.io.PrintWriter;
import java.util.Map;

/**
 * Implementations may return null from getOutput before their output is opened, as
 * ObjectCollectorReport does before its first report.
 */
public interface ObjectReportDumper {
    PrintWriter getOutput();
    /**
     * Provides an optional hook for translating some objects before dumping.
     */
    Object getDumpObject(Object o);
    void dumpObject(String indent, String subtitle, Object data);

    /** A specialized dumper that also gives information about
     * key names and order to specific classes. */
    static public interface ObjectReportPropertyDumper extends ObjectReportDumper
    {
        /**
         * Returns the property names to print, mapped to their order.
         */
        Map<String,Integer> getPropertyOrder(Object  o);
    }

}
