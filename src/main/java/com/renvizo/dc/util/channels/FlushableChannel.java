package com.renvizo.dc.util.channels;

import java.io.Flushable;
import java.nio.channels.Channel;

/** A channel whose written data can be forced to its storage. */
public interface FlushableChannel extends Channel, Flushable {
}
