package com.daldetro.testunitaire;

import com.daldetro.AbstractTest;

import org.apache.log4j.Logger;

/**
 * Base of the unit tests that need no Spring context of their own.
 */
public abstract class AbstractTestCase extends AbstractTest {

	protected final Logger logger = Logger.getLogger(getClass());

	public AbstractTestCase() {
		super();
	}
}
