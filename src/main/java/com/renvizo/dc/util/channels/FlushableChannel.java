package com.renvizo.dc.util.channels;

public interface FlushableChannel extends java.nio.channels.Channel, java.io.Flushable {}
