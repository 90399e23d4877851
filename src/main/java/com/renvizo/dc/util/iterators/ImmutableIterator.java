package com.renvizo.dc.util.iterators;

import java.util.Iterator;

/**
 * A sequence without remove(): subclasses give hasNext() and next().
 */
public abstract class ImmutableIterator<T> implements Sequence<T> {

	public void remove() {
		throw new UnsupportedOperationException("remove");
	}

	public Iterator<T> iterator() {
		return this;
	}

	public Sequence<T> source() {
		return this;
	}
}
