/*
 * Loads the same Spring test context as the restart test, wipes runtime and starts the persistence
 * service in setUp, then checks that three join and quit pairs run without error. tearDown quits a
 * transaction and stops the service in separate try blocks, logging rather than rethrowing any
 * Throwable, so cleanup always reaches super.tearDown.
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
 * test the EmissionPersistenceJoafipMgrImpl and joafip and spring initialize
 * 
 * 
 */
public class TestJoafipTransaction extends AbstractTest {

    protected static final Logger LOGGER = Logger
            .getLogger(TestAwaitingEmissionImageG4ListMgr.class);

    private IEmissonPersistenceMgr emissonPersistenceMgr;
    private IEmissionTransactionMgr transactionMgr;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        ContextFactory.getInstance().setXMLApplicationContext(
                "test/joafip/emission-persistence-context.xml");
        // The runtime directory is wiped before the beans are fetched and the service is started,
        // so each test starts from an empty store.
        FileUtil.deleteAll("runtime", 10, 1000L);
        FileUtil.mkdirsOrDeleteIfFile("runtime");
        emissonPersistenceMgr = (IEmissonPersistenceMgr) ContextFactory
                .getInstance().getRessource("emissionPersistenceMgr");
        transactionMgr = (IEmissionTransactionMgr) ContextFactory.getInstance()
                .getRessource("emissionTransactionMgr");
        // Starting the service here lets testTransaction join at once; tearDown holds the matching
        // stop.
        emissonPersistenceMgr.demarrerService(false);
    }

    /**
     * Three join and quit pairs with no data in between; the test passes if none of them throws.
     */
    public void testTransaction() throws Exception {
        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();

        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();

        transactionMgr.joindreTransactionCourante();
        transactionMgr.quitterTransactionCourante();
    }

    @Override
    protected void tearDown() throws Exception {
        try {
            // can be open
            transactionMgr.quitterTransactionCourante();
        } catch (Throwable e) {
            LOGGER.error(e);
        }
        try {
            // Kept in its own try block, so the service is stopped even if the quit above threw.
            emissonPersistenceMgr.arreterService();
        } catch (Throwable e) {
            LOGGER.error(e);
        }
        super.tearDown();
    }

}
