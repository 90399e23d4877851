package com.renvizo.dc.util.common.utils;

/** A test on T. */
public interface Predicate<T> extends Functor<T, Boolean> {

	/** The opposite of a predicate. */
	public static class Not<T> implements Predicate<T> {
		private final Predicate<T> pred;

		public Not(Predicate<T> pred) {
			this.pred = pred;
		}

		public Boolean apply(T obj) {
			return !pred.apply(obj);
		}
	}
}
