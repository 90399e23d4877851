package com.renvizo.dc.util.iterators;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A sequence that runs through the parts chained to it, one after another. Parts may be chained
 * while it is being read.
 */
public class ChainedSequence<T> extends ImmutableIterator<T> {

	private final LinkedList<Iterator<? extends T>> parts = new LinkedList<Iterator<? extends T>>();

	public ChainedSequence<T> chain(Iterable<? extends T> part) {
		if (part != null)
			parts.add(part.iterator());
		return this;
	}

	public ChainedSequence<T> chain(T[] part) {
		return part == null ? this : chain(Arrays.asList(part));
	}

	public ChainedSequence<T> chain(T element) {
		return chain(Collections.singletonList(element));
	}

	public boolean hasNext() {
		while (!parts.isEmpty()) {
			if (parts.getFirst().hasNext())
				return true;
			parts.removeFirst();
		}
		return false;
	}

	public T next() {
		if (!hasNext())
			throw new NoSuchElementException();
		return parts.getFirst().next();
	}
}
