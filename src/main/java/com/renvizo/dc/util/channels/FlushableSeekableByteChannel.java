package com.renvizo.dc.util.channels;

import java.nio.channels.SeekableByteChannel;

/** A seekable byte channel that can be flushed. */
public interface FlushableSeekableByteChannel extends SeekableByteChannel, FlushableChannel {
}
