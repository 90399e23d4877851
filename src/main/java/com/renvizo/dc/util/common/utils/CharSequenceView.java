/*
 * Presents chars start to end of another sequence, reading through to it on every call, so changes
 * in a mutable source show up.
 */
package com.renvizo.dc.util.common.utils;

/**
 * A part (start to end) of a char sequence, without copying it.
 */
public class CharSequenceView implements CharSequence {

	private final CharSequence seq;
	private final int start;
	private final int end;

	public CharSequenceView(CharSequence seq, int start, int end) {
		if (start < 0 || end > seq.length() || start > end)
			throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", length " + seq.length());
		this.seq = seq;
		this.start = start;
		this.end = end;
	}

	public int length() {
		return end - start;
	}

	public char charAt(int index) {
		if (index < 0 || index >= length())
			throw new IndexOutOfBoundsException("index " + index);
		return seq.charAt(start + index);
	}

	public CharSequence subSequence(int s, int e) {
		// Bounds are checked against this view, e.g. subSequence(1, 3) of a view over 2 to 6 reads
		// source chars 3 and 4.
		return new CharSequenceView(this, s, e);
	}

	public String toString() {
		return seq.toString().substring(start, end);
	}
}
