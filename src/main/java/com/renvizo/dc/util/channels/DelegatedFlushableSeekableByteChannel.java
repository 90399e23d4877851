/*
 * Passes reads, writes, positioning, truncation and closing straight to one wrapped channel and
 * adds flush on top.
 */
package com.renvizo.dc.util.channels;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;

/**
 * A FlushableSeekableByteChannel over another channel; flushing a file channel forces its data to
 * the disk.
 */
public class DelegatedFlushableSeekableByteChannel implements FlushableSeekableByteChannel {

	private final SeekableByteChannel channel;

	public DelegatedFlushableSeekableByteChannel(SeekableByteChannel channel) {
		this.channel = channel;
	}

	public void flush() throws IOException {
		// force(false) writes file content but not metadata; for any other channel flushing does
		// nothing.
		if (channel instanceof FileChannel)
			((FileChannel) channel).force(false);
	}

	public int read(ByteBuffer dst) throws IOException {
		return channel.read(dst);
	}

	public int write(ByteBuffer src) throws IOException {
		return channel.write(src);
	}

	public long position() throws IOException {
		return channel.position();
	}

	public SeekableByteChannel position(long newPosition) throws IOException {
		// Returns this rather than the inner channel, so chained calls stay on the wrapper.
		channel.position(newPosition);
		return this;
	}

	public long size() throws IOException {
		return channel.size();
	}

	public SeekableByteChannel truncate(long size) throws IOException {
		channel.truncate(size);
		return this;
	}

	public boolean isOpen() {
		return channel.isOpen();
	}

	public void close() throws IOException {
		channel.close();
	}
}
