/*
 * Only obtains the ScenarioContainer singleton, which loads nothing before getScenario; the test
 * asserts nothing.
 */
package com.daldetro.test.scenarios;

import com.daldetro.AbstractTest;

public class TestScenarioContainer extends AbstractTest {

	private final transient ScenarioContainer scenarioContainer = ScenarioContainer.getInstance();
	
	public void test() {
	}
}
