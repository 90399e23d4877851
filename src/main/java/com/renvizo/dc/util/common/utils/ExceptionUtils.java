package com.renvizo.dc.util.common.utils;

/**
 * Rethrowing helpers.
 */
public class ExceptionUtils {

	/** Throws t as it is, checked or not, without declaring it. */
	public static void rethrowThrowable(Throwable t) {
		ExceptionUtils.<RuntimeException>sneakyThrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/** Throws x if it is unchecked, else x wrapped in a RuntimeException. */
	public static void rethrowAsUnchecked(Exception x) {
		if (x instanceof RuntimeException)
			throw (RuntimeException) x;
		throw new RuntimeException(x);
	}

	/** Throws t when there is one. */
	public static <T extends Throwable> void rethrowWrappedIf(T t) throws T {
		if (t != null)
			throw t;
	}

	/** Throws an exception or error as it is; any other throwable wrapped in an Exception; no throwable, nothing. */
	public static void rethrowWrappedThrowable(Throwable t) throws Exception {
		if (t == null)
			return;
		if (t instanceof Exception)
			throw (Exception) t;
		if (t instanceof Error)
			throw (Error) t;
		throw new Exception(t);
	}

	/**
	 * Cuts the stack trace of t so that it starts at the caller of the method depth frames up
	 * from the caller of this method.
	 */
	public static <T extends Throwable> T trimStackTraceToMethod(T t, int depth) {
		StackTraceElement[] here = new Throwable().getStackTrace();
		int from = Math.min(1 + depth, here.length - 1);
		StackTraceElement[] trace = t.getStackTrace();
		// keep the frames of t from where the given caller's frame appears
		for (int i = 0; i < trace.length; i++) {
			if (trace[i].getClassName().equals(here[from].getClassName())
					&& trace[i].getMethodName().equals(here[from].getMethodName())) {
				StackTraceElement[] cut = new StackTraceElement[trace.length - i];
				System.arraycopy(trace, i, cut, 0, cut.length);
				t.setStackTrace(cut);
				break;
			}
		}
		return t;
	}
}
