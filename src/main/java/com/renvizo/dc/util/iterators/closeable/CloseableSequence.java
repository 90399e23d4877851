package com.renvizo.dc.util.iterators.closeable;

import com.renvizo.dc.util.iterators.Sequence;

/** A sequence over a resource that must be closed. */
public interface CloseableSequence<T> extends Sequence<T>, CloseableIterator<T> {

	CloseableSequence<T> source();

	CloseableIterator<T> iterator();
}
