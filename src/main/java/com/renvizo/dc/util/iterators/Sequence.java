package com.renvizo.dc.util.iterators;

import java.util.Iterator;

/**
 * An iterator that is also its own Iterable, so it can be passed along a pipeline and used in a
 * for-each loop (once).
 */
public interface Sequence<T> extends Iterator<T>, Iterable<T> {

	/** The sequence this one reads from (the first of a chain), or this one. */
	Sequence<T> source();
}
