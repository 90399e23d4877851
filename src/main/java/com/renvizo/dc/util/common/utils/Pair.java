/*
 * Holds two values fixed at construction, reachable as public fields or as the key and value of a
 * Map.Entry.
 */
package com.renvizo.dc.util.common.utils;

import java.util.Map;

/**
 * Two values; also a (read-only) Map.Entry of first to second, equal as map entries are.
 */
public class Pair<A, B> implements Map.Entry<A, B> {

	public final A first;
	public final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> create(A first, B second) {
		return new Pair<A, B>(first, second);
	}

	public A getKey() {
		return first;
	}

	public B getValue() {
		return second;
	}

	public B setValue(B value) {
		throw new UnsupportedOperationException("setValue");
	}

	/**
	 * Takes any Map.Entry, not only a Pair, and treats two null keys or two null values as equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Map.Entry))
			return false;
		Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
		return (first == null ? e.getKey() == null : first.equals(e.getKey()))
				&& (second == null ? e.getValue() == null : second.equals(e.getValue()));
	}

	public int hashCode() {
		// Follows the Map.Entry hash rule, so a Pair and a HashMap entry with equal key and value
		// hash alike, e.g. ("a", null) hashes to "a".hashCode() ^ 0.
		return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}

	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
