/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text.
 */
public final class DebugUtil {
	private static final DebugUtil INSTANCE = new DebugUtil();

	private DebugUtil() {
	}

	public static DebugUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the current thread's stack trace
	 */
	public String stackTrace() {
		return stackTrace(new Exception("stack trace"));
	}

	/**
	 * @return the throwable's stack trace, or "no trace" for null
	 */
	public String stackTrace(Throwable throwable) {
		if (throwable == null) {
			return "no trace";
		}
		final StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
