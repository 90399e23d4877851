/*
 * Wraps the lazy sequences of Sequences in Wrapper, which pairs the derived iterator with the
 * object it reads from. Closing the result closes that object only when it is Closeable; otherwise
 * close does nothing. filter and apply take a plain Sequence, so close reaches it only if it also
 * implements Closeable, as a CloseableSequence does. empty() has a null resource, so its close
 * does nothing.
 */
package com.renvizo.dc.util.iterators.closeable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;

/**
 * The closeable forms of Sequences: closing the result closes the resource read.
 */
public class CloseableSequences {

	/**
	 * source() and iterator() return the wrapper itself, so source() does not step back to the
	 * wrapped sequence.
	 */
	private static class Wrapper<T> implements CloseableSequence<T> {
		private final Iterator<T> iter;
		private final Object resource;

		Wrapper(Iterator<T> iter, Object resource) {
			this.iter = iter;
			this.resource = resource;
		}

		public boolean hasNext() {
			return iter.hasNext();
		}

		public T next() {
			return iter.next();
		}

		public void remove() {
			throw new UnsupportedOperationException("remove");
		}

		/**
		 * The instanceof test also rejects a null resource.
		 */
		public void close() throws IOException {
			if (resource instanceof Closeable)
				((Closeable) resource).close();
		}

		public CloseableSequence<T> source() {
			return this;
		}

		public CloseableIterator<T> iterator() {
			return this;
		}
	}

	public static <T> CloseableSequence<T> empty() {
		return new Wrapper<T>(Sequences.<T>empty(), null);
	}

	public static <T> CloseableSequence<T> immutable(CloseableIterator<T> iter) {
		return new Wrapper<T>(iter, iter);
	}

	public static <T> CloseableSequence<T> filter(Functor<? super T, Boolean> pred, Sequence<T> seq) {
		return new Wrapper<T>(Sequences.filter(pred, seq), seq);
	}

	public static <A, R> CloseableSequence<R> apply(Functor<? super A, ? extends R> functor, Sequence<A> seq) {
		return new Wrapper<R>(Sequences.apply(functor, seq), seq);
	}

	public static <T> CloseableSequence<T> take(CloseableSequence<T> seq, int count) {
		// Reading stops after count elements, but closing the result closes seq even if seq has
		// more to read.
		return new Wrapper<T>(Sequences.take((Iterator<T>) seq, count), seq);
	}

	public static <T> CloseableSequence<T> takeWhile(Functor<? super T, Boolean> pred, CloseableSequence<T> seq) {
		return new Wrapper<T>(Sequences.takeWhile(pred, seq), seq);
	}
}
