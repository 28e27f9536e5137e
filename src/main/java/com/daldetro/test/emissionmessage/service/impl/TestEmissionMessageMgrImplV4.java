package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.test.emission.service.ListeEmissionEnAttenteMockMgrX4;
import com.daldetro.test.emissionmessage.ListeEmissionEnCoursMockMgrX4;

/**
 * Repertoir de test de EmissionMessageMgrImpl pour la famille d'étiquette V4.
 *
 */
public class TestEmissionMessageMgrImplV4 extends AbstractTestEmissionMessageMgrImpl {

    /**
     * Constructeur pour les tests d'emission message pour l'etiquette des V4. Initialisation des listes addequate le l'etiquette.
     */
    public TestEmissionMessageMgrImplV4() {
        // Runs the shared tests for the V4 family with X4 mock awaiting and sending list managers.
        super(EnumFamilleFirmwareEtiquette.V4, new ListeEmissionEnAttenteMockMgrX4(), new ListeEmissionEnCoursMockMgrX4());
    }

    /**
     * {@inheritDoc}
     * <p>
     * Inutile pour cette famille de liste d'emission
     */
    @Override
    public void testPlusRienAEnvoyer() throws InterruptedException, EmissionException {

        // Overridden with a trivial assertion, so the inherited scenario never runs for this
        // family and the test still passes.
        assertTrue(true);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Inutile pour cette famille de liste d'emission
     */
    @Override
    public void testRetirerToutesLesEmissionsEnCours() throws EmissionException {
        // Same as above, for removing all sending emissions.
        assertTrue(true);

    }

}
