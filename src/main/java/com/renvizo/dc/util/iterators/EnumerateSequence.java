/*
 * Wraps an iterator and returns each element together with a counter that starts at 0.
 */
package com.renvizo.dc.util.iterators;

import java.util.Iterator;

/**
 * Pairs each element of a sequence with its index (from 0).
 */
public class EnumerateSequence<T> extends ImmutableIterator<EnumerateSequence.Indexed<T>> {

	public static class Indexed<T> {
		private final int index;
		private final T value;

		public Indexed(int index, T value) {
			this.index = index;
			this.value = value;
		}

		public int index() {
			return index;
		}

		public T value() {
			return value;
		}
	}

	private final Iterator<T> iter;
	private int index = 0;

	public EnumerateSequence(Iterator<T> iter) {
		this.iter = iter;
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	/**
	 * The counter rises by one per call. Example: over a and b this returns (0, a) then (1, b).
	 */
	public Indexed<T> next() {
		return new Indexed<T>(index++, iter.next());
	}
}
