/*
 * Stores an EmissionImageG4 through EmissionPersistenceJoafipMgrImpl itself rather than a bare
 * session, and checks that it can be read back, removed, and written again under the same key. The
 * test wipes the "test.data" directory, sets data, backup and flag file names, turns the disk
 * cache off, and uses a single file retry with no delay before starting the service. Each step
 * opens the manager's current data access session, works on it, and closes it. The same sequence
 * then stores a fresh emission built by creationEmission under the key the removal freed.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.impl.EmissionPersistenceJoafipMgrImpl;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.List;

/**
 * Persistence joafip d'emissions sur des EtiquetteG4
 */
public class TestEmissionPersistenceG4 extends AbstractEmissionPersistence {


    /**
     * la clef persistent de l'Emission
     */
    private static final String EMISSION_STRING = "EMISSION";

    public void testSauvegardeEmissionG4() throws Exception {
        // Removes data from an earlier run so the service starts from an empty store in this
        // directory.
        FileUtil.deleteAll("test.data");
        EmissionPersistenceJoafipMgrImpl filePersistencePAD = new EmissionPersistenceJoafipMgrImpl(
                "test.flag", "test.data");

        filePersistencePAD.setUtiliserCacheDisque(false);
        filePersistencePAD.setDataFileName("transmission_store");
        filePersistencePAD
                .setBackupDataFileName("transmission_store_backup");
        filePersistencePAD.setStateOkFlagFileName("transmission_store.flag");
        filePersistencePAD
                .setStateBackupOkFlagFileName("transmission_store_backup.flag");
        filePersistencePAD
                .setGlobalStateFlagFileName("transmission_store_global.flag");
        filePersistencePAD
                .setNoMoreDataAction("DELETE_FILE");
        // Combined with the 0 ms delay, a failing file operation is tried once and not retried
        // later.
        filePersistencePAD.setMaxFileOperationRetry(1);
        filePersistencePAD.setFileOperationRetryMsDelay(0);
        filePersistencePAD.setBusEvent(new MockSimpleBusEvent());
        // The service has to be started before openCurrentDataAccessSession is called.
        filePersistencePAD.demarrerService(true);

        filePersistencePAD.openCurrentDataAccessSession();

        AbstractEmission emission = creationEmission();

        filePersistencePAD.getCurrentDataAccessSession().setObject(
                EMISSION_STRING, emission);

        // The emission is stored by this close; the reopen below reads it back through a new
        // session.
        filePersistencePAD.closeCurrentDataAccessSession();

        filePersistencePAD.openCurrentDataAccessSession();
        // get Emission
        AbstractEmission emissionLue = (EmissionImageG4) filePersistencePAD
                .getCurrentDataAccessSession().getObject(EMISSION_STRING);
        List<Long> transactionKeySet = emissionLue.getTransactionKeyList();
        assertNotNull(transactionKeySet);
        // creationEmission adds exactly one transaction key, so any other count means the stored
        // emission changed.
        assertEquals(1, transactionKeySet.size());
        filePersistencePAD.getCurrentDataAccessSession().removeObject(
                EMISSION_STRING);
        filePersistencePAD.closeCurrentDataAccessSession();

        // rewrite sur la meme clef apres suppression
        filePersistencePAD.openCurrentDataAccessSession();
        // A new instance is built instead of reusing the removed one, so the write stores a fresh
        // object under the key just freed.
        emission = creationEmission();
        filePersistencePAD.getCurrentDataAccessSession().setObject(
                EMISSION_STRING, emission);
        filePersistencePAD.closeCurrentDataAccessSession();
        filePersistencePAD.openCurrentDataAccessSession();
        // Reopening and closing without other work checks that a session can still open after the
        // rewrite; this step asserts nothing, so only an exception fails it.
        filePersistencePAD.closeCurrentDataAccessSession();
        filePersistencePAD.arreterService();
    }

    /**
     * @return EmissionImageG4 image
     * @throws EmissionException
     */
    private AbstractEmission creationEmission() throws EmissionException {
        // Builds an emission with a label from the G4 builder for one EAN article, a template type
        // identifier copied into the label's functioning settings, and one transaction key.
        AbstractEmission emissionRet = new EmissionImageG4();

        EtiquetteG4Builder etiquetteG4Builder = new EtiquetteG4Builder();

        Article article = new Article(new CodeArticle(EnumTypeCodeArticle.EAN,
                "0000000000017"));
        Etiquette etiquetteInitialState = etiquetteG4Builder.getBuild(article,
                EnumEtiquetteState.STANDARD);

        TemplateEtiquette templateEtiquette = etiquetteG4Builder
                .getContextTemplateEtiquette();
        // The identifier is set on the builder's template and then copied into the label's
        // functioning settings below, so both hold the same type.
        templateEtiquette.setIdentifiantTypeEtiquette("G4_Family_Medium_RGBW_V1");

        etiquetteInitialState.setCodeArticle(article.getCodeArticle());
        etiquetteInitialState.setTemplateEtiquette(templateEtiquette);
        etiquetteInitialState.getFonctionnementEtiquette()
                .setIdentifiantTypeEtiquette(
                        templateEtiquette.getIdentifiantTypeEtiquette());

        emissionRet.setEtiquetteInitialState(etiquetteInitialState);

        // The same Etiquette instance serves as both initial and final state, so the persisted
        // emission refers to one label object twice.
        emissionRet.setEtiquetteFinalState(etiquetteInitialState);

        Long transactionKey = Long.valueOf("1194352139686605660");

        emissionRet.addTransactionKey(transactionKey);
        return emissionRet;
    }
}
