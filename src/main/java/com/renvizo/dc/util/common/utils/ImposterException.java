/*
 * Stands in for any Throwable by keeping its class name, message and printed stack trace as
 * strings, optionally with a reference to the throwable itself. getImposter builds a copy that
 * refers only to itself, while getWrapped keeps the original and passes both to
 * MessageInfo.CopyMessageInfo.copy. getOriginalException unwraps an imposter to what it stands
 * for, and toLog, logString and getCause use it so each level of a cause chain is printed from the
 * real throwable. printStackTrace and toString replay the stored text and class name instead of
 * this object's own frames.
 */
package com.renvizo.dc.util.common.utils;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ImposterException extends MessageInfoException {
	private static final long serialVersionUID = 1L;

	public static ImposterException getImposter(Throwable original) {
		ImposterException imposter = null;
		original = getOriginalException(original);
		if (original instanceof ImposterException) {
			imposter = (ImposterException) original;
			// Reuse an imposter only when it refers to itself, so the result never carries another
			// throwable; the assert below checks this.
			if (imposter.getOriginalException() != imposter) {
				imposter = null;
			}
		}
		if (imposter == null) {
			imposter = new ImposterException(original.getClass().getName(), original.getMessage(),
					extractStackTrace(original));
		}
		assert imposter.getOriginalException() == imposter;
		return imposter;
	}

	public static ImposterException getWrapped(Throwable original) {
		if (original instanceof ImposterException) {
			return (ImposterException) original;
		}
		ImposterException x = new ImposterException(original, original.getClass().getName(), original.getMessage(),
				extractStackTrace(original));
		MessageInfo.CopyMessageInfo.copy(original, x);
		return x;
	}

	private static String extractStackTrace(Throwable t) {
		return extractStackTrace(t, false);
	}

	private static String extractStackTrace(Throwable t, boolean ignoreCause) {
		StringWriter sout = new StringWriter();
		PrintWriter pout = new PrintWriter(sout);
		t.printStackTrace(pout);
		pout.close();
		String trace = sout.toString();
		// With ignoreCause the text is cut at the first "Caused by:" so logString can print each
		// cause itself; e.g. "X: m\n\tat a\nCaused by: Y" keeps "X: m\n\tat a\n".
		if (ignoreCause && t.getCause() != null) {
			int i = trace.indexOf("Caused by:");
			if (i != -1)
				trace = trace.substring(0, i);
		}
		return trace;

	}

	private final String className;
	private final String stackTrace;
	private final Throwable original;

	public ImposterException(String className, String message, String stackTrace) {
		this(null, className, message, stackTrace);
	}

	private ImposterException(Throwable t, String className, String message, String stackTrace) {
		super(message, null, null, null, null);
		this.className = className;
		this.stackTrace = stackTrace;
		// Unwrap nested wrappers so original is never itself an imposter; a null t leaves original
		// null, meaning the imposter stands for itself.
		while (t instanceof ImposterException) {
			t = ((ImposterException) t).getOriginalException();
		}
		this.original = t;
	}

	public String getClassName() {
		return className;
	}

	public Throwable getOriginalException() {
		return original == null ? this : original;
	}

	public static String toLog(String msg, Throwable exc) {
		Throwable cause = getOriginalException(exc);
		// Returns text only when an imposter appears somewhere in the cause chain, starting from
		// what exc stands for; otherwise returns null.
		while (cause != null) {
			if (cause instanceof ImposterException) {
				return logString(msg, exc);
			}
			cause = cause.getCause();
		}
		return null;
	}

	private static String logString(String msg, Throwable exc) {
		exc = getOriginalException(exc);
		msg = msg == null ? "" : msg;
		StringBuilder sb = new StringBuilder(msg).append("\n").append(extractStackTrace(exc, true));
		// getCause unwraps each cause, so a wrapper in the chain is printed with its original's
		// trace rather than its own.
		exc = getCause(exc);
		while (exc != null) {
			sb.append("\n").append("Caused by: ").append(extractStackTrace(exc, true));
			exc = getCause(exc);
		}
		return StringUtils.toPlatformString(sb.toString());
	}

	public static Throwable getOriginalException(Throwable exc) {
		if (exc instanceof ImposterException) {
			return ((ImposterException) exc).getOriginalException();
		}
		return exc;
	}

	private static Throwable getCause(Throwable exc) {
		return getOriginalException(exc.getCause());
	}

	public String getStackTraceContents() {
		return StringUtils.toPlatformString(stackTrace);
	}

	@Override
	public String toString() {
		String msg = getMessage();
		if (msg == null)
			return getClassName();
		// Formats like Throwable.toString but with the stored class name, e.g.
		// "java.io.IOException: disk full".
		return getClassName() + ": " + getMessage();
	}

	@Override
	public void printStackTrace(PrintStream out) {
		out.print(getStackTraceContents());
	}

	@Override
	public void printStackTrace(PrintWriter out) {
		out.print(getStackTraceContents());
	}

}
