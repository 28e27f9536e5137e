/*
 * Base for the double-screen shelf label tests. It hands the parent's scenario hook one
 * DoubleScreenG4ShelfLabelScenarioFactory, created on the first request and reused after that. It
 * also prints a zone container with the zone ids turned back into template zone names.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.doublescreenstests;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.AbstractG4ShelfLabelTestDef;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreenG4ShelfLabelScenarioFactory;

public abstract class AbstractDoubleScreensG4ShelfLabelTestDef extends AbstractG4ShelfLabelTestDef{
	
	protected DoubleScreenG4ShelfLabelScenarioFactory scenario;

	@Override
	protected AbstractG4ShelfLabelScenarioFactory gimeScenario() {
		if(null==scenario){
			scenario=new DoubleScreenG4ShelfLabelScenarioFactory();
		}
		return scenario;
	}

	/**
	 * Reads scenario directly, so gimeScenario must already have run. Each map value is used as a
	 * regular expression and each key as a replacement string.
	 */
	protected void display( ValuesToZoneContainer valuesToZoneContainer) {
		String text=valuesToZoneContainer.toString();
		for (String key:scenario.templateZonesId.keySet()){
			text=text.replaceAll(scenario.templateZonesId.get(key), key);
		}
		System.out.println(text);
	}
	
}
