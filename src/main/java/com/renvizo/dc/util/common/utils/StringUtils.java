/*
 * Adds string helpers to the commons-lang StringUtils it extends: line-ending normalization,
 * character sorting, printable filtering, batch formatting, joining and lazy regex splitting.
 * Every join overload turns its input into a Sequence with Sequences.create and ends in the
 * four-argument join, and toPlatformString is built from splitLazy and join. ToString holds a
 * lazily computed, cached character sequence, and ToStringJoiner uses it to defer a join until the
 * value is first read.
 */
package com.renvizo.dc.util.common.utils;

import com.renvizo.dc.util.iterators.ImmutableIterator;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils extends org.apache.commons.lang.StringUtils {

	public static final String EOL = System.getProperty("line.separator");

	/**
	 * CRLF is listed first so a \r\n pair counts as one line break rather than two with an empty
	 * line between.
	 */
	public static final Pattern ANY_EOL_PATTERN = Pattern.compile("(\\r\\n)|(\\r)|(\\n)");

	public static final Functor<Object, String> TO_STRING = new Functor<Object, String>() {
		@Override
		public String apply(Object obj) {
			if (obj == null) return null;
			return obj.toString();
		}
	};

	/**
	 * Orders null before any string and treats two nulls as equal.
	 */
	public static final Comparator<String> CASE_INSENSITIVE_COMPARATOR = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2) {
			if (s1 == null) {
				if (s2 == null) {
					return 0;
				}
				return -1;
			}
			if (s2 == null) {
				return 1;
			}
			return s1.compareToIgnoreCase(s2);
		}
	};

	private StringUtils() {
	}

	public static String toPlatformString(CharSequence s) {
		if (s == null)
			return null;
		// Splits on every line-break form and rejoins with the platform separator; "a\r\nb\nc"
		// becomes "a", EOL, "b", EOL, "c", and a trailing break survives because the last piece is
		// empty.
		return join(EOL, splitLazy(s, ANY_EOL_PATTERN));
	}

	public static final String sorted(CharSequence s) {
		if (s == null)
			return null;
		if (s.length() <= 1)
			return s.toString();
		char c[] = new char[s.length()];
		for (int i = 0; i < c.length; ++i) {
			c[i] = s.charAt(i);
		}
		// Sorts by UTF-16 code unit, so "cab" gives "abc" and uppercase letters come before
		// lowercase.
		Arrays.sort(c);
		return new String(c);
	}
	
	public static boolean isPrintableChar(char c) {
    	Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
    	// Rejects ISO control characters, U+FFFF, characters with no Unicode block and anything in
    	// the Specials block.
    	return (!Character.isISOControl(c)) && c != '\uffff'
    			&& block != null && block != Character.UnicodeBlock.SPECIALS;
	}
	
	public static String toPrintable(CharSequence value) {
		StringBuilder sb = new StringBuilder();
		int len = value.length();
		for (int i = 0; i < len; ++i) {
			char c = value.charAt(i);
			// Unprintable characters become '.', so "a\tb" gives "a.b".
			c = isPrintableChar(c) ? c : '.';
			sb.append(c);
		}
		return sb.toString();
	}

	public static String[] format(String[] formats, Object... args) {
		// Works on a copy so the caller's array is not changed; every entry is formatted with the
		// same args.
		String[] results = Arrays.copyOf(formats, formats.length);
		for (int i = 0; i < results.length; ++i) {
			results[i] = String.format(results[i], args);
		}
		return results;
	}

	public static String[] messageFormat(String[] formats, Object... args) {
		String[] results = Arrays.copyOf(formats, formats.length);
		for (int i = 0; i < results.length; ++i) {
			results[i] = MessageFormat.format(results[i], args);
		}
		return results;
	}

	@SafeVarargs
	public static <T> String join(CharSequence delimiter, T... args) {
		return join(delimiter, Sequences.create(args));
	}

	public static String join(CharSequence delimiter, Enumeration<?> args) {
		return join(delimiter, Sequences.create(args));
	}

	public static String join(CharSequence delimiter, Iterator<?> args) {
		return join(delimiter, Sequences.create(args));
	}
	
	public static String join(CharSequence delimiter, Iterable<?> args) {
		return join(delimiter, Sequences.create(args));
	}
	
	public static String join(CharSequence delimiter, Sequence<?> args) {
		return join(delimiter, null, args, null);
	}

	public static String join(CharSequence delimiter, CharSequence prefix, Sequence<?> args, CharSequence suffix) {
		// A null sequence gives null and an empty one gives just prefix and suffix; elements go
		// through StringBuilder.append(Object), so a null element prints as "null". E.g. ",", "[",
		// [1, 2], "]" gives "[1,2]".
		if (args == null) return null;
		StringBuilder sb = new StringBuilder();
		if (prefix != null) sb.append(prefix);
		boolean started = false;
		for (Object o: args) {
			if (started) {
				sb.append(delimiter);
			}
			sb.append(o);
			started = true;
		}
		if (suffix != null) sb.append(suffix);
		return sb.toString();
	}

	public static Sequence<CharSequence> splitLazy(CharSequence str, final String pattern) {
		if (str == null) return null;
		return splitLazy(str, Pattern.compile(pattern));
	}

	public static Sequence<CharSequence> splitLazy(
			CharSequence str, final Pattern pattern) {
		if (str == null) return null;
		return new ImmutableIterator<CharSequence>() {
			private final Matcher m = pattern.matcher(str);
			private int start = 0;
			private CharSequence next = null;
			// Keeps one piece buffered in next so repeated hasNext calls do not consume matches;
			// start == -1 marks that the tail after the last match was already produced.
			private CharSequence advance() {
				if (next != null) return next;
				if (start == -1) return null;
				// Each piece is a view of str between offsets: for "a,b" split on "," the first
				// find gives [0,1) and moves start to 2, and the failed second find yields the
				// tail [2,3) and ends the sequence. An empty input yields one empty piece.
				if (m.find()) {
					next = new CharSequenceView(str, start, m.start());
					start = m.end();
				} else {
					next = new CharSequenceView(str, start, str.length());
					start = -1;
				}
				return next;
			}
			
			@Override
			public boolean hasNext() {
				return advance() != null;
			}

			@Override
			public CharSequence next() {
				CharSequence next = advance();
				if (next == null) throw new NoSuchElementException();
				// Clearing the buffer lets the next advance search for the following piece.
				this.next = null;
				return next;
			}
		};
	}
	
	public static String trim(CharSequence cs) {
		String s = cs == null ? null : cs.toString();
		if (s != null) {
			s = s.trim();
		}
		return s;
		
	}

	public static abstract class ToString implements CharSequence {

		private CharSequence realized;
		
		public ToString() {
			realized = null;
		}

		protected abstract CharSequence realize();
		
		/**
		 * realize runs until it returns a non-null value, and both accessors lock the instance so
		 * concurrent readers share one cached result.
		 */
		private synchronized CharSequence realizeSeq() {
			if (realized == null) {
				realized = realize();
			}
			return realized;
		}
		
		private synchronized String realizeStr() {
			// The cached value is replaced by its String form, so later toString calls reuse it
			// without converting again.
			if (!(realized instanceof String)) {
				realized = realizeSeq().toString();
			}
			return (String) realized;
		}
				
		@Override
		public int length() {
			return realizeSeq().length();
		}

		@Override
		public char charAt(int index) {
			return realizeSeq().charAt(index);
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return realizeSeq().subSequence(start, end);
		}
		
		@Override
		public String toString() {
			return realizeStr();
		}

	}

	
	public static class ToStringJoiner extends ToString {
		
		private CharSequence delimiter;
		private CharSequence prefix = null;
		private CharSequence suffix = null;
		private Sequence<?> args;
		
		@SafeVarargs
		public ToStringJoiner(CharSequence delimiter, Object... args) {
			this(delimiter, Sequences.create(args));
		}
		
		public ToStringJoiner(CharSequence delimiter, Enumeration<?> args) {
			this(delimiter, Sequences.create(args));
		}
		
		public ToStringJoiner(CharSequence delimiter, Iterator<?> args) {
			this(delimiter, Sequences.create(args));
		}
		
		public ToStringJoiner(CharSequence delimiter, Iterable<?> args) {
			this(delimiter, Sequences.create(args));
		}
		
		public ToStringJoiner(CharSequence delimiter, Sequence<?> args) {
			this.delimiter = delimiter;
			this.args = args;
		}
		
		/**
		 * Uses the delimiter as the prefix, so "/" with [a, b] plus suffix() gives "/a/b/".
		 */
		public final ToStringJoiner prefix() {
			this.prefix = delimiter;
			return this;
		}
		
		public final ToStringJoiner prefix(CharSequence prefix) {
			this.prefix = prefix;
			return this;
		}
		
		public final ToStringJoiner suffix() {
			this.suffix = delimiter;
			return this;
		}
		
		public final ToStringJoiner suffix(CharSequence suffix) {
			this.suffix = suffix;
			return this;
		}

		@Override
		protected CharSequence realize() {
			try {
				return join(delimiter, prefix, args, suffix);
			} finally {
				delimiter = null;
				args = null;
			}
		}
	}

}
