/*
 * Runs the shared message-manager tests of AbstractTestMessageMgr for the V2 firmware family,
 * applying the V2 helper's FSK test configuration after the base setup.
 */
package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class TestMessageMgrEMockTransactionExclusive extends
        AbstractTestMessageMgr {

    public TestMessageMgrEMockTransactionExclusive() {
        super(EnumFamilleFirmwareEtiquette.V2);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        logger.debug("set configuration");
        HelperConfigurationPourTestEmissionV2.getINSTANCE()
        .setConfigurationFSKPourTest();

    }

}
