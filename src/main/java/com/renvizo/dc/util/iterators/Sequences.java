package com.renvizo.dc.util.iterators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.Predicate;

/**
 * Makes and combines sequences. The sequences made are lazy: they read their source only as far
 * as they are read.
 */
public class Sequences {

	/** A sequence that reads the one it wraps (its iter) through fetch(). */
	private static abstract class Derived<T, S> extends IteratorSequence<T> {
		private T next;
		private boolean ready, done;

		@SuppressWarnings("unchecked")
		Derived(Iterator<? extends S> src) {
			super((Iterator<T>) src);
		}

		@SuppressWarnings("unchecked")
		Iterator<S> src() {
			return (Iterator<S>) iter;
		}

		/** Sets the next element with give(), or returns false at the end. */
		abstract boolean fetch();

		void give(T t) {
			next = t;
		}

		public boolean hasNext() {
			if (!ready && !done) {
				ready = fetch();
				done = !ready;
			}
			return ready;
		}

		public T next() {
			if (!hasNext())
				throw new NoSuchElementException();
			ready = false;
			T t = next;
			next = null;
			return t;
		}

		public void remove() {
			throw new UnsupportedOperationException("remove");
		}

		/** The sequence read from, to go on reading after the elements this one has read. */
		public Sequence<T> source() {
			return create(iter);
		}
	}

	/** A sequence that an element read from it can be given back to (see takeWhile). */
	private static class Pushback<T> extends IteratorSequence<T> {
		private T back;
		private boolean held;

		Pushback(Iterator<T> iter) {
			super(iter);
		}

		public boolean hasNext() {
			return held || iter.hasNext();
		}

		public T next() {
			if (!held)
				return iter.next();
			held = false;
			return back;
		}

		public void remove() {
			throw new UnsupportedOperationException("remove");
		}
	}

	private static <T> Pushback<T> pushback(Iterable<T> iterable) {
		return iterable instanceof Pushback ? (Pushback<T>) iterable : new Pushback<T>(iterable.iterator());
	}

	public static <T> Sequence<T> empty() {
		return new EmptySequence<T>();
	}

	public static <T> Sequence<T> create(Iterator<T> iter) {
		if (iter instanceof Sequence)
			return (Sequence<T>) iter;
		return new IteratorSequence<T>(iter);
	}

	public static <T> Sequence<T> create(Enumeration<T> en) {
		return new IteratorSequence<T>(en);
	}

	public static <T> Sequence<T> create(Iterable<T> iterable) {
		if (iterable instanceof Sequence)
			return (Sequence<T>) iterable;
		return create(iterable.iterator());
	}

	/** As create(iterable); with nullSafe, null gives an empty sequence. */
	public static <T> Sequence<T> create(Iterable<T> iterable, boolean nullSafe) {
		if (iterable == null && nullSafe)
			return empty();
		return create(iterable);
	}

	@SafeVarargs
	public static <T> Sequence<T> create(T... items) {
		return create(Arrays.asList(items));
	}

	public static <T> Sequence<EnumerateSequence.Indexed<T>> enumerate(Iterable<T> iterable) {
		return new EnumerateSequence<T>(iterable.iterator());
	}

	public static <T> Sequence<T> filter(final Functor<? super T, Boolean> pred, Iterable<T> iterable) {
		return new Derived<T, T>(create(iterable)) {
			boolean fetch() {
				while (src().hasNext()) {
					T t = src().next();
					if (pred.apply(t)) {
						give(t);
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * The elements up to (not with) the first one that fails pred; that one is given back, so
	 * source() goes on with it.
	 */
	public static <T> Sequence<T> takeWhile(final Functor<? super T, Boolean> pred, Iterable<T> iterable) {
		final Pushback<T> src = pushback(iterable);
		return new Derived<T, T>(src) {
			boolean fetch() {
				if (!src.hasNext())
					return false;
				T t = src.next();
				if (!pred.apply(t)) {
					src.back = t;
					src.held = true;
					return false;
				}
				give(t);
				return true;
			}
		};
	}

	/**
	 * Skips, now, the elements that pass pred; the sequence returned goes on with the first that
	 * fails.
	 */
	public static <T> Sequence<T> consumeWhile(Functor<? super T, Boolean> pred, Iterable<T> iterable) {
		return consume(takeWhile(pred, iterable));
	}

	/** Reads a sequence to its end; gives back its source to read on from. */
	public static <T> Sequence<T> consume(Sequence<T> seq) {
		while (seq.hasNext())
			seq.next();
		return seq.source();
	}

	/** Skips count elements. */
	public static <T> Sequence<T> consume(Sequence<T> seq, long count) {
		for (long i = 0; i < count && seq.hasNext(); i++)
			seq.next();
		return seq;
	}

	public static <A, R> Sequence<R> apply(final Functor<? super A, ? extends R> functor, Iterable<A> iterable) {
		return new Derived<R, A>(create(iterable)) {
			boolean fetch() {
				if (!src().hasNext())
					return false;
				give(functor.apply(src().next()));
				return true;
			}
		};
	}

	/** At most count of the next elements of iter (iter moves on only as far as these are read). */
	public static <T> Sequence<T> take(Iterator<T> iter, final int count) {
		return new Derived<T, T>(iter) {
			int taken = 0;
			boolean fetch() {
				if (taken >= count || !src().hasNext())
					return false;
				taken++;
				give(src().next());
				return true;
			}
		};
	}

	public static <T> Sequence<T> take(Iterable<T> iterable, int count) {
		return take(iterable.iterator(), count);
	}

	@SafeVarargs
	public static <T> Sequence<T> chain(Iterable<? extends T>... parts) {
		ChainedSequence<T> seq = new ChainedSequence<T>();
		for (Iterable<? extends T> part : parts)
			seq.chain(part);
		return seq;
	}

	public static <T, C extends Collection<? super T>> C addAll(C col, Iterable<? extends T> iterable) {
		for (T t : iterable)
			col.add(t);
		return col;
	}

	public static <T> List<T> asList(Iterable<T> iterable) {
		return addAll(new ArrayList<T>(), iterable);
	}

	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}
}
