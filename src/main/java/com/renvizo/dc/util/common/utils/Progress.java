/*
 * Prints a running line of progress characters, flushing after each so it shows at once, and
 * starts a new line once the current one grows past maxLineChars. lineChars counts characters on
 * the current line only; eol closes the line and resets the count.
 */
package com.renvizo.dc.util.common.utils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

public class Progress {

	private final PrintWriter out;
	private final int maxLineChars;
	private final char progressChar;
	private int lineChars;

	public static final int DEFAULT_MAX_LINE_CHARS = 72;

	public Progress() {
		this(System.out);
	}

	public Progress(OutputStream out) {
		this(toPrintWriter(out));
	}

	public Progress(Writer out) {
		this(out, '.', DEFAULT_MAX_LINE_CHARS);
	}

	public Progress(char progressChar, int maxLineChars) {
		this(System.out, progressChar, maxLineChars);
	}

	public Progress(OutputStream out, char progressChar, int maxLineChars) {
		this(toPrintWriter(out), progressChar, maxLineChars);
	}

	public Progress(Writer out, char progressChar, int maxLineChars) {
		this.lineChars = 0;
		this.out = toPrintWriter(out);
		this.progressChar = progressChar;
		this.maxLineChars = maxLineChars;
	}

	/**
	 * A stream is turned into a PrintStream, then an OutputStreamWriter, then a PrintWriter, so
	 * every constructor ends up writing through one PrintWriter.
	 */
	private static PrintWriter toPrintWriter(OutputStream out) {
		if (out instanceof PrintStream) {
			return toPrintWriter((PrintStream) out);
		}
		return toPrintWriter(new PrintStream(out));
	}

	private static PrintWriter toPrintWriter(PrintStream out) {
		return toPrintWriter(new OutputStreamWriter(out));
	}

	private static PrintWriter toPrintWriter(Writer out) {
		if (out instanceof PrintWriter) {
			return (PrintWriter) out;
		}
		return new PrintWriter(out);
	}

	/**
	 * Always prints '.', whatever progressChar is.
	 */
	public void dot() {
		progress('.');
	}

	public void progress() {
		progress(progressChar);
	}

	public void progress(char c) {
		// The wrap is tested before printing and with >, so a line holds maxLineChars + 1
		// characters: with 72 the 73rd is printed while lineChars is 72, and the 74th starts a new
		// line.
		if (lineChars > maxLineChars) {
			out.println();
			lineChars = 0;
		}
		out.print(c);
		out.flush();
		++lineChars;
	}

	public void eol() {
		if (lineChars > 0) {
			out.println();
			out.flush();
		}
		lineChars = 0;
	}

	public int count() {
		return lineChars;
	}

}
