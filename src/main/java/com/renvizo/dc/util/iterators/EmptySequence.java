/*
 * hasNext() always answers false and next() always throws NoSuchElementException.
 */
package com.renvizo.dc.util.iterators;

import java.util.NoSuchElementException;

/** A sequence without elements. */
public class EmptySequence<T> extends ImmutableIterator<T> {

	public boolean hasNext() {
		return false;
	}

	public T next() {
		throw new NoSuchElementException();
	}
}
