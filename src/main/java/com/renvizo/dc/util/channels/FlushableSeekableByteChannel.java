package com.renvizo.dc.util.channels;

public interface FlushableSeekableByteChannel extends java.nio.channels.SeekableByteChannel, FlushableChannel {}
