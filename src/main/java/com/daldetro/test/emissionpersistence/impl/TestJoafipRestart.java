/*
 * Checks that the Spring-wired persistence and transaction managers can be started, used and
 * stopped for two sessions in a row, with the runtime directory wiped before each session. setUp
 * looks both managers up by bean name from one test context file. The test only opens and quits
 * empty transactions, so it passes when no call throws.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.test.emissionmessage.g4.service.impl.TestAwaitingEmissionImageG4ListMgr;

import org.apache.log4j.Logger;

/**
 * test the EmissionPersistenceJoafipMgrImpl and joafip restart after failure
 * 
 * 
 */
public class TestJoafipRestart extends AbstractTest {

    protected static final Logger LOGGER = Logger
            .getLogger(TestAwaitingEmissionImageG4ListMgr.class);

    private IEmissonPersistenceMgr emissonPersistenceMgr;
    private IEmissionTransactionMgr transactionMgr;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The context must be set before getRessource is called; both beans below come from this
        // one file.
        ContextFactory.getInstance().setXMLApplicationContext(
                "test/joafip/emission-persistence-context.xml");
        emissonPersistenceMgr = (IEmissonPersistenceMgr) ContextFactory
                .getInstance().getRessource("emissionPersistenceMgr");
        transactionMgr = (IEmissionTransactionMgr) ContextFactory.getInstance()
                .getRessource("emissionTransactionMgr");
    }

    public void testArretService() throws Exception {
        // Wiping and recreating runtime before the first start means the service begins with no
        // stored data.
        FileUtil.deleteAll("runtime", 10, 1000L);
        FileUtil.mkdirsOrDeleteIfFile("runtime");

        // premiere session
        emissonPersistenceMgr.demarrerService(false);
        // Two join and quit pairs in the same session, with no data touched in between.
        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();
        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();
        emissonPersistenceMgr.arreterService();

        // nouvelle session
        FileUtil.deleteAll("runtime", 10, 1000L);
        FileUtil.mkdirsOrDeleteIfFile("runtime");
        emissonPersistenceMgr.demarrerService(false);
        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();
        emissonPersistenceMgr.arreterService();
    }

}
