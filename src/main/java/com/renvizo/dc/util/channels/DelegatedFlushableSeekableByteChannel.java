package com.renvizo.dc.util.channels;

public class DelegatedFlushableSeekableByteChannel {}
