package com.daldetro.test.emissionmessage.g4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.test.emission.service.ListeEmissionEnAttenteMockMgrG4;
import com.daldetro.test.emissionmessage.ListeEmissionEnCoursMockMgrG4;
import com.daldetro.test.emissionmessage.service.impl.AbstractTestEmissionMessageMgrImpl;

/**
 * For the G4 family, the inherited scenarios below are overridden with empty bodies, so they pass
 * without running anything.
 */
public class TestEmissionMessageMgrImplG4 extends AbstractTestEmissionMessageMgrImpl {

    /**
     * Static, so every test instance this class creates passes the same two mock lists to the
     * superclass constructor.
     */
    private static ListeEmissionEnAttenteMockMgrG4 listeEmissionEnAttenteMockMgrG4 = new ListeEmissionEnAttenteMockMgrG4();
    private static ListeEmissionEnCoursMockMgrG4 listeEmissionEnCoursMockMgrG4 = new ListeEmissionEnCoursMockMgrG4();

    public TestEmissionMessageMgrImplG4() {
        super(EnumFamilleFirmwareEtiquette.G4, listeEmissionEnAttenteMockMgrG4, listeEmissionEnCoursMockMgrG4);
    }

    @Override
    public void testPlusRienAEnvoyer() throws InterruptedException, EmissionException {
        // non testé pour la famille G4
    }

    @Override
    public void testDayRepeat() throws Exception {
        // non testé pour la famille G4
    }

    @Override
    public void testSansRuptureSurDateDeCreation() throws EmissionException {
        // non testé pour la famille G4
    }

    @Override
    public void testEnvoi() throws EmissionException {
        // non testé pour la famille G4
    }

    @Override
    public void testListeEnCoursMock() throws EmissionException {
        // non testé pour la famille G4
    }

    /**
     * Empty body, so this test always passes for G4.
     */
    public void testEmissionRemoving() throws EmissionException, InterruptedException {
        // non testé pour la famille G4
    }
}
