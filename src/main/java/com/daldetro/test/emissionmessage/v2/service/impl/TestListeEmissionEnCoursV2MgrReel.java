/*
 * Adds per-test cleanup around the V2 in-progress list test: it clears the bus event mock after
 * the parent setup and empties runtime after the parent teardown.
 */
package com.daldetro.test.emissionmessage.v2.service.impl;

import allemission.ServiceLocator;

import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.io.File;

/**
 * test liste emission.
 */
public class TestListeEmissionEnCoursV2MgrReel extends AbstractTestListeEmissionV2EnCoursMgr

{

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		// Cleared after the parent setup, so events from an earlier test can't reach this test's
		// checks.
		final MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
		busEvent.clear();
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();

		// clear runtime
		final File path = new File("runtime");
		// The path is relative to the working directory.
		for (File file : path.listFiles())
		{
			file.delete();
		}
	}

}
