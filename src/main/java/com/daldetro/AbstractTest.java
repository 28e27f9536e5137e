/*
 * Base JUnit 3 test case that releases per-test state after each test. Teardown first nulls the
 * object fields declared by the concrete test class and any classes between it and this one. It
 * then tries to stop the mock bus event resource registered as "IBusEventMgr", ignoring any
 * failure to look it up, cast it or stop it. Finally it reinitializes the shared ContextFactory
 * before the parent teardown runs.
 */
package com.daldetro;

import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public abstract class AbstractTest extends TestCase {

	public AbstractTest() {
		super();
	}

	public AbstractTest(final String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		// The test instance can outlive its run, so fields are cleared to stop it holding objects
		// from one test into the next.
		cleanField();
		try {
			final MockSimpleBusEvent busEvent = (MockSimpleBusEvent) ContextFactory.getInstance().getRessource("IBusEventMgr");
			busEvent.stop();
		} catch (final Exception e) {
		}
		// Reinitialization comes after the bus is stopped, so the next test starts from a fresh
		// context.
		ContextFactory.getInstance().reInitialize();
		super.tearDown();
	}

	private void cleanField() {
		Class<?> currentClass = this.getClass();
		// The walk stops at AbstractTest, so fields of TestCase and above, such as the test name,
		// are left intact.
		while (currentClass != null && !AbstractTest.class.equals(currentClass)) {
			final Field[] declaredFields = currentClass.getDeclaredFields();
			for (final Field field : declaredFields) {

				// Primitive fields are skipped because Field.set with null on a primitive throws.
				// Other failures, such as a static final field, are swallowed so the remaining
				// fields are still cleared.
				if (!field.getType().isPrimitive()) {
					field.setAccessible(true);
					try {
						field.set(this, null);
					} catch (final Exception e) {
					}
				}
			}

			currentClass = currentClass.getSuperclass();
		}
	}

	private Set<Thread> getAllThread() {
		// Find the root thread group
		ThreadGroup root = Thread.currentThread().getThreadGroup();
		ThreadGroup parent;
		while ((parent = root.getParent()) != null) {
			root = parent;
		}

		// Visit each thread group
		Thread[] threads = new Thread[root.activeCount()];
		int n = root.enumerate(threads, true);
		while (n == threads.length) {
			threads = new Thread[threads.length * 2];
			n = root.enumerate(threads, true);
		}

		final Set<Thread> allThreads = new HashSet<Thread>();

		for (int i = 0; i < n; i++) {
			final Thread thread = threads[i];
			if (!thread.getName().contains("Java2D")) {
				allThreads.add(thread);
			}
		}

		return allThreads;

	}

}
