/*
 * Tests G4 factorization end to end. Each test builds one emission image from an EAN, a pair of
 * label texts and a pair of prices, and runs it through the test case's message creator. It then
 * hands the result to checkEmissionMessage. That method feeds every image to the factorization
 * service from HelperTestG4Factorization, asserts that a message comes out, and inspects every
 * script of the best strategy's batch.
 */
package com.daldetro.generationmessage.g4.scenario;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestScenarioFactorization extends AbstractEmetteurTestCase {

    public TestScenarioFactorization() {
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    public void testScenarioOneEmission() throws Exception {

        List<EmissionImageG4> emissionStateList = new ArrayList<EmissionImageG4>();

        // The two label texts differ, and so do the two prices.
        emissionStateList.add(HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>(
                "Ancien libell\u00e9", "Nouveau libell\u00e9"),
                new Pair<String, String>("123.56", "125.72")));

        List<EmissionImageG4> emissionList = new ArrayList<EmissionImageG4>();

        for (EmissionImageG4 emissionImageG4 : emissionStateList) {
            emissionList.add((EmissionImageG4) this.getCreateurMsg().creerMessage(emissionImageG4));
        }

        checkEmissionMessage(emissionList);
    }

    public void testScenarioNoChange() throws Exception {

        List<EmissionImageG4> emissionStateList = new ArrayList<EmissionImageG4>();

        // Both pairs repeat the same value, which covers the case where nothing differs between
        // the two states.
        emissionStateList.add(HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>(
                "No change", "No change"),
                new Pair<String, String>("000", "000")));

        List<EmissionImageG4> emissionList = new ArrayList<EmissionImageG4>();

        for (EmissionImageG4 emissionImageG4 : emissionStateList) {
            emissionList.add((EmissionImageG4) this.getCreateurMsg().creerMessage(emissionImageG4));
        }

        checkEmissionMessage(emissionList);
    }

    private void checkEmissionMessage(List<EmissionImageG4> emissionList) throws G4FactorizationException,
            EmissionException {

        for (EmissionImageG4 emissionImageG4 : emissionList) {
            // startBatch(900000L) runs before every add; with the single image these tests build,
            // it runs once.
            HelperTestG4Factorization.getFactorizationService().startBatch(900000L);
            HelperTestG4Factorization.getFactorizationService().tryToAddEmissionImage(emissionImageG4);
        }

        // Read only after all images are added; the best strategy read next comes from the same
        // service state.
        EmissionMessageG4 emissionMessageG4 = HelperTestG4Factorization.getFactorizationService().gimeEmissionMessage();

        assertNotNull("Emission message should not be null", emissionMessageG4);
        
        BUMBatch bumBatch = HelperTestG4Factorization.getFactorizationService().gimeBestStrategy().getBumBatch();
        
        // The batch container is a list of lists of scripts; both levels are walked so each script
        // is checked, and an empty container passes without any assertion.
        Iterator<List<BUMBatchScript>> it = bumBatch.getBatchListContainer().iterator();
        
        while (it.hasNext()) {
            Iterator<BUMBatchScript> it2 = it.next().iterator();
            
            while (it2.hasNext()) {
                BUMBatchScript bumBatchScript = it2.next();
                
                assertNotSame("The compact data should not be empty", bumBatchScript.getCompactDataContainer().gimeGeneratedCommandSize(), 0);
            }
        }
    }
}
