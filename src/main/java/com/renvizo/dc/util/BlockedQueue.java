package com.renvizo.dc.util;

import java.util.LinkedList;

/**
 * A queue between a producer and consumers: remove blocks until an element comes or the queue is
 * closed (then it gives null once the queue is empty).
 */
public class BlockedQueue {

	private final LinkedList<Object> items = new LinkedList<Object>();
	private boolean closed = false;

	public synchronized void insert(Object item) {
		items.addLast(item);
		notifyAll();
	}

	public synchronized Object remove() throws InterruptedException {
		while (items.isEmpty() && !closed)
			wait();
		return items.isEmpty() ? null : items.removeFirst();
	}

	/** As remove, waiting at most seconds; null when nothing came. */
	public synchronized Object removeWait(float seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		long left;
		while (items.isEmpty() && !closed && (left = end - System.currentTimeMillis()) > 0)
			wait(left);
		return items.isEmpty() ? null : items.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	public synchronized boolean isQueueClosed() {
		return closed;
	}
}
