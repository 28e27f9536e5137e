/*
 * Gives the shared G4 shelf label test setup its several-screens scenario, creating it on the
 * first gimeScenario call and reusing it afterwards, so setUp and later state computations in one
 * test instance use a single factory.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.SeveralScreensG4ShelfLabelScenarioFactory;

/**
 * Base class for testing the G4 shelf label generation with a several screens scenario.
 */
public abstract class AbstractSeveralScreensG4ShelfLabelTestDef extends AbstractG4ShelfLabelTestDef {

    protected SeveralScreensG4ShelfLabelScenarioFactory scenario;

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.AbstractG4ShelfLabelTestDef#gimeScenario()
     */
    @Override
    protected AbstractG4ShelfLabelScenarioFactory gimeScenario() {
        // computeStateWithoutEtiquetteVisit calls gimeScenario twice, so caching keeps both calls
        // on the factory setUp already used.
        if ( null == scenario) {
            scenario = new SeveralScreensG4ShelfLabelScenarioFactory();
        }
        return scenario;
    }

}
