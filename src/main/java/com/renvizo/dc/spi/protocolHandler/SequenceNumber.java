package com.renvizo.dc.spi.protocolHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The run sequence number of a probe (key: collector id and probe id), counted by the probe's
 * thread and seen by the job threads that work for it.
 */
public class SequenceNumber {

	private static final Map<String, AtomicInteger> numbers = new ConcurrentHashMap<String, AtomicInteger>();

	/** The sequence number of the probe the current thread works for. */
	public static final ThreadLocal<AtomicInteger> threadSequenceNumber = new ThreadLocal<AtomicInteger>();

	/** Ties the current thread to the key's number, made (at 0) if there is none yet. */
	public static void initializeThreadSequenceNumber(String key) {
		initializeThreadSequenceNumber(key, false);
	}

	/** As above; with reset the key's number starts again at 0. */
	public static void initializeThreadSequenceNumber(String key, boolean reset) {
		if (reset)
			numbers.put(key, new AtomicInteger(0));
		threadSequenceNumber.set(numbers.computeIfAbsent(key, k -> new AtomicInteger(0)));
	}

	public static void cleanUp(String key) {
		numbers.remove(key);
		threadSequenceNumber.remove();
	}
}
