/*
 * Selects which per-object performance data a collection task fetches.
 */
package com.renvizo.core.emcStorage;

public enum PerformanceObjectType
{
    LUN, PORT;
}
