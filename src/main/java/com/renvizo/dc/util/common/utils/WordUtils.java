package com.renvizo.dc.util.common.utils;

import com.renvizo.dc.util.iterators.ImmutableIterator;
import com.renvizo.dc.util.iterators.Sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

public class WordUtils extends org.apache.commons.lang.WordUtils
{
	private WordUtils()
	{
	}
	
	/**
	 * @see {@link #wrap(String, int, String, String, boolean)} with the default
	 *      separator, no indent and wrapLongWords false.
	 */
	public static String wrap(String str, int wrapLength)
	{
		return wrap(str, wrapLength, null, null, false);
	}

	/**
	 * Same as {@link #wrap(String, int, String, String, boolean)} without
	 * indent.
	 */
	public static String wrap(String str, int wrapLength, String newLineStr, boolean wrapLongWords)
	{
		return wrap(str, wrapLength, newLineStr, null, wrapLongWords);
	}
	
	/**
	 * @see {@link #wrap(String, int, String, int, boolean)} wrapLongWords is
	 *      false.
	 */
	public static String wrap(String str, int wrapLength, String newLineStr, int indent)
	{
		return wrap(str, wrapLength, newLineStr, StringUtils.leftPad("", indent), false);
	}

	/**
	 * @see {@link #wrap(String, int, String, String, boolean)} wrapLongWords is
	 *      false.
	 */
	public static String wrap(String str, int wrapLength, String newLineStr, String indent)
	{
		return wrap(str, wrapLength, newLineStr, indent, false);
	}
	
	/**
	 * @see {@link #wrap(String, int, String, String, boolean)} with an indent of
	 *      {@code indent} spaces.
	 */
	public static String wrap(String str, int wrapLength, String newLineStr, int indent,
			boolean wrapLongWords)
	{
		return wrap(str, wrapLength, newLineStr, StringUtils.leftPad("", indent), wrapLongWords);
	}
	
	/**
	 * Wraps each line of the text and prefixes every resulting line with the
	 * optional indentation.
	 * 
	 * @param str
	 *            The text that may need to be wrapped.
	 * @param wrapLength
	 *            The maximum indented wrap length.
	 * @param newLineStr
	 *            The desired separator string, default is
	 *            {@link StringUtils#EOL}.
	 * @param indent
	 *            The prefix for each line, <i>optional</i>.
	 */
	public static String wrap(String str, int wrapLength, String newLineStr, String indent,
			final boolean wrapLongWords)
	{
		if (str == null)
		{
			return null;
		}

		if (newLineStr == null)
		{
			newLineStr = StringUtils.EOL;
		}

		if (indent == null)
		{
			indent = "";
		}
		
		// Pattern.quote makes regex metacharacters in the separator literal; this pattern
		// re-splits each wrapped line into its output lines.
		final Pattern separatorPattern = Pattern.compile(Pattern.quote(newLineStr));
		Pattern splitPattern = null;
		// When the separator itself matches StringUtils.ANY_EOL_PATTERN, the input is split on
		// that pattern rather than only on the literal separator.
		if (StringUtils.ANY_EOL_PATTERN.matcher(newLineStr).matches())
		{
			splitPattern = StringUtils.ANY_EOL_PATTERN;
		}
		else
		{
			splitPattern = separatorPattern;
		}

		// shenanigans to make effectively final local variables
		final String separatorStr = newLineStr;
		final String indentStr = indent;
		final int indentLen = indent.length();
		// The indent counts toward the limit, e.g. wrapLength 80 with a 4-character indent wraps
		// text at 76.
		final int wrapLen = wrapLength - indentLen;

		final Sequence<CharSequence> split = StringUtils.splitLazy(str, splitPattern);
		// Lines are wrapped lazily, one input line at a time, as join pulls them.
		final Iterator<CharSequence> iter = new ImmutableIterator<CharSequence>()
		{
			private Sequence<CharSequence> current = null;
			private CharSequence next = null;

			// Caches the lookahead in next so repeated hasNext calls never consume a line; returns
			// null once the input is exhausted.
			private CharSequence advance()
			{
				if (next != null)
				{
					return next;
				}

				while (current == null || !current.hasNext())
				{
					if (!split.hasNext())
					{
						return null;
					}

					String s = split.next().toString();
					// Each input line is wrapped on its own, so existing line breaks stay.
					s = org.apache.commons.lang.WordUtils
							.wrap(s, wrapLen, separatorStr, wrapLongWords);
					current = StringUtils.splitLazy(s, separatorPattern);
				}

				this.next = current.next();
				return next;
			}

			@Override
			public boolean hasNext()
			{
				return advance() != null;
			}

			@Override
			public CharSequence next()
			{
				CharSequence next = advance();
				if (next == null)
				{
					throw new NoSuchElementException();
				}

				// Clearing the cache lets the following advance move past the returned line.
				this.next = null;

				// prefix with the indent
				if (indentLen > 0)
				{
					next = indentStr + next;
				}

				return next;
			}
		};

		return StringUtils.join(separatorStr, iter);
	}
}
