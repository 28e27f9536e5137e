/*
 * A template manager for G4 tests: it sets mode 2 and a G4 type identifier on the inherited label
 * template, then installs the article, the field list and the label template built by the JUnit
 * scenario builder.
 */
package com.daldetro.core.service.template.impl;

import com.daldetro.generationmessage.g4.scenario.ScenarioBuilderForJunit;

public class MockTemplateMgrG4 extends MockTemplateMgr{
	
	public MockTemplateMgrG4(){
		templateEtiquette.setNumeroModeEtiquette(2);
		templateEtiquette.setIdentifiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");
		setTemplateArticle(ScenarioBuilderForJunit.getTemplateArticle());
		setTemplateChampList(ScenarioBuilderForJunit.getTemplateChampList());
		setTemplateEtiquette(ScenarioBuilderForJunit.getTemplateEtiquette());
	}

}
