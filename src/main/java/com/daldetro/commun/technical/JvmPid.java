package com.daldetro.commun.technical;

import java.lang.management.ManagementFactory;

/**
 * Process id of the running JVM, read once from the runtime name ("pid@host").
 */
public final class JvmPid {

	private static int pid;

	private JvmPid() {
		super();
	}

	public static synchronized void initiliazePid() {
		final String runtimeName = ManagementFactory.getRuntimeMXBean().getName();
		pid = Integer.parseInt(runtimeName.substring(0, runtimeName.indexOf('@')));
	}

	/**
	 * The pid recorded by initiliazePid, read now when it was not called before.
	 */
	public static synchronized int getPid() {
		if (0 == pid) {
			initiliazePid();
		}
		return pid;
	}
}
