/*
 * Smoke-tests both model factories. Each test passes when getModelMemoire returns without
 * throwing, and the returned model is not inspected; any exception is logged at fatal level and
 * the test fails.
 */
package com.daldetro.test.generationmessage.entite.model;

import com.daldetro.AbstractTest;

import org.apache.log4j.Logger;

public class TestModelFactory extends AbstractTest {

	private static final Logger LOGGER = Logger.getLogger(TestModelFactory.class);
	
	public void testV4Num() {
		try {
			ModelV4NumFactory.getInstance().getModelMemoire();
		}
		catch (Exception exception) {
			LOGGER.fatal("loading v4 num model", exception);
			fail("load v4 num model");
		}
	}
	
	public void testV4Alpha() {
		try {
			ModelV4AlphaFactory.getInstance().getModelMemoire();
		}
		catch (Exception exception) {
			LOGGER.fatal("loading v4 alpha model", exception);
			fail("load v4 alpha model");
		}		
	}
	
	
}
