package com.renvizo.dc.framework.common;

/**
 * The thread that watches a collector's port; the legacy keep-alive thread is handed one and keeps it.
 */
public class PortMonitorThread extends Thread {
}
