package com.renvizo.dc.util.iterators;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * A sequence over an iterator (or enumeration).
 */
public class IteratorSequence<T> implements Sequence<T> {

	protected final Iterator<T> iter;

	public IteratorSequence(Iterator<T> iter) {
		this.iter = iter;
	}

	public IteratorSequence(final Enumeration<T> en) {
		this(new ImmutableIterator<T>() {
			public boolean hasNext() {
				return en.hasMoreElements();
			}

			public T next() {
				return en.nextElement();
			}
		});
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	public T next() {
		return iter.next();
	}

	public void remove() {
		iter.remove();
	}

	public Iterator<T> iterator() {
		return this;
	}

	public Sequence<T> source() {
		return this;
	}

	/**
	 * The sequence depth steps down the chain of wrapped sequences (0 is this one); each step goes
	 * to the source() of the sequence wrapped.
	 */
	@SuppressWarnings("unchecked")
	public Sequence<T> source(int depth) {
		Sequence<T> s = this;
		while (depth-- > 0 && s instanceof IteratorSequence && ((IteratorSequence<T>) s).iter instanceof Sequence)
			s = ((Sequence<T>) ((IteratorSequence<T>) s).iter).source();
		return s;
	}
}
