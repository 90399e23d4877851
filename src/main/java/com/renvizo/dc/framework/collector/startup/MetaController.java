package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.framework.collector.classloader.SubSystemChangeCallback;

/**
 * A collector thread that subsystem and configuration changes are passed to.
 */
public interface MetaController extends SubSystemChangeCallback, CollectorConfChangeCallback {
}
