/*
 * Exercises the file-backed emission persistence manager directly, without a Spring context. setUp
 * builds a persistence manager, a mock bus event, a transaction manager and a DAO for the
 * sending-emission list, all over the same persistence instance, and tearDown stops the service.
 * Each test keeps the same order: start the service, join the current transaction, load the list
 * through the DAO, change and save it, quit the transaction, then stop the service.
 * testAjouterObject restarts the service between writing and reading to check that one added
 * emission survives the restart, and testSimulerMessage runs five write cycles, each adding an
 * emission that carries a pending message.
 */
package com.daldetro.test.emissionpersistence.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageX4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.impl.EmissionPersistenceJoafipMgrImpl;
import com.daldetro.emissionpersistence.impl.EmissionTransactionJoafipMgrImpl;
import com.daldetro.emissionpersistence.impl.SendingEmissionX4ListDAOJoafipImpl;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.test.scenarios.ScenarioContainer;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.Date;

public class TestEmissionPersistenceJoafipMgrImpl extends AbstractEmetteurTestCase {
    private EmissionPersistenceJoafipMgrImpl emissionPersistence;
    private EmissionTransactionJoafipMgrImpl emissionTransaction;
    /**
     * Built on emissionPersistence, so it only works while that service is started; the tests call
     * load and save only between joining and quitting a transaction.
     */
    private IBasicDAO<SendingEmissionList> emissionDAO;
    private MockSimpleBusEvent busEvent;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Both paths are relative to the working directory and point into runtime, the same
        // directory the timer test clears before each run.
        emissionPersistence = new EmissionPersistenceJoafipMgrImpl(
                "runtime/dataccessok.flag", "runtime");
        busEvent = new MockSimpleBusEvent();
        emissionPersistence.setBusEvent(busEvent);
        emissionTransaction = new EmissionTransactionJoafipMgrImpl(
                emissionPersistence);
        // The timer test expects the transaction to close once the number of quit calls reaches
        // the max update count, so with 1 each quit here should end the transaction.
        emissionTransaction.setMaxUpdate(1);
        // The timer test sleeps SCHEDULE_TIME * 1000 + 200 ms, so the value reads as seconds;
        // Integer.MAX_VALUE keeps the time-based close out of reach during these tests.
        emissionTransaction.setScheduleTime(Integer.MAX_VALUE);
        emissionDAO = new SendingEmissionX4ListDAOJoafipImpl(emissionPersistence);
    }

    @Override
    protected void tearDown() throws Exception {
        try {
            // Any Throwable is swallowed here so that busEvent.stop and super.tearDown still run
            // after a test has already stopped the service itself.
            emissionPersistence.arreterService();
        } catch (Throwable e) {
            // le service peut etre deja arrete
        }
        busEvent.stop();
        super.tearDown();
    }

    public TestEmissionPersistenceJoafipMgrImpl() {
        // Passes the V4 firmware family to the base test case, matching the EmissionMessageX4 and
        // V4 emissions built in this class.
        super(EnumFamilleFirmwareEtiquette.V4);
    }

    public void testDemarrerArreter() throws EmissionException {
        // Smallest lifecycle check: start then stop with no transaction. The argument true is used
        // here and in the timer test, false in the other tests.
        emissionPersistence.demarrerService(true);
        emissionPersistence.arreterService();
    }

    public void testAjouterObject() throws EmissionException {
        emissionPersistence.demarrerService(false);
        emissionTransaction.joindreTransactionCourante();
        // The list returned by load is the same object that is changed and saved back below, all
        // inside the joined transaction.
        SendingEmissionList listeEmissionEnCours = emissionDAO.load();

        EmissionMessageX4 emissionX4 = new EmissionMessageX4();
        Etiquette etiquette = generateEtiquette();
        emissionX4.creer(null, etiquette, new ContrainteEmission());// quelconque
        // temps
        listeEmissionEnCours.ajouterEmission(emissionX4);
        // save comes before quitterTransactionCourante so that the change is written while the
        // transaction is still open.
        emissionDAO.save(listeEmissionEnCours);
        emissionTransaction.quitterTransactionCourante();

        // The stop and restart between writing and reading make this a persistence check: the
        // assertion below runs on a list loaded after a restart.
        emissionPersistence.arreterService();

        // -------- relecture----------
        emissionPersistence.demarrerService(false);
        emissionTransaction.joindreTransactionCourante();
        listeEmissionEnCours = emissionDAO.load();

        // The count is exact, so any emission left in the store by an earlier run would make this
        // assertion fail.
        assertEquals(1, listeEmissionEnCours.gimeEmissionList().size());

        // Saved back unchanged, which keeps each load paired with a save inside its transaction.
        emissionDAO.save(listeEmissionEnCours);
        emissionTransaction.quitterTransactionCourante();
        emissionPersistence.arreterService();
    }

    /**
     * Builds a label from scenario 4's article and label templates, with type identifier X4Num,
     * store code 123, a long address and technical group 11.
     */
    private Etiquette generateEtiquette() {
        TemplateArticle templateArticle = ScenarioContainer.getInstance()
                .getScenario(4).getTemplateArticle();
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();

        // génération article et template
        Article article = templateArticle.newInstance();
        TemplateEtiquette templateEtiquette = ScenarioContainer.getInstance()
                .getScenario(4).getTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette("X4Num");

        Etiquette etiquette = templateEtiquette.newInstance(article);
        identiteEtiquette.setCodeMagasin("123");
        identiteEtiquette.setAdresseLongue("30000000000007");
        // The identity object is filled in first and then attached; the technical group is set
        // below through the label's getter, on the same identity.
        etiquette.setIdentiteEtiquette(identiteEtiquette);
        etiquette.setFonctionnementEtiquette(new FonctionnementEtiquette(
                templateEtiquette));
        etiquette.setDateDeCreation(new Date());
        // doit etre rattachee a un groupe technique pour etre emises
        etiquette.getIdentiteEtiquette().setGroupeTechnique("11");

        return etiquette;
    }

    /**
     * Nothing is asserted here: the test passes as long as the five cycles and the final stop
     * raise no exception.
     */
    public void testSimulerMessage() throws EmissionException {
        emissionPersistence.demarrerService(false);

        int compteur = 5;
        // compteur starts at 5 and is decremented first, so the body runs with 4, 3, 2, 1, 0,
        // which makes five iterations.
        while (compteur > 0) {
            compteur--;
            emissionTransaction.joindreTransactionCourante();
            // The quit sits in finally, so a failure in load, creer or save still leaves the
            // transaction before the exception escapes the loop.
            try {
                SendingEmissionList listeEmissionEnCours = emissionDAO.load();

                // remplir la liste d'émission en cours
                EmissionMessageX4 emission = (EmissionMessageX4) HelperTestEmission
                        .newEmission(EnumFamilleFirmwareEtiquette.V4);
                Etiquette etiquetteAObtenir = newEtiquette("123");
                emission.creer(null, etiquetteAObtenir, new ContrainteEmission());// quelconque
                // The payload is the bytes of "123", taken with the platform default charset,
                // which gives the same three bytes on ASCII-compatible charsets.
                Message message = new Message(emission
                        .gimeFamilleFirmwareEtiquette(), "123".getBytes(), 0,
                        0, 0, 0, false);
                // The message is attached as pending before the emission goes into the list, so
                // the saved emission carries it.
                emission.setMessageEnAttente(message);
                listeEmissionEnCours.ajouterEmission(emission);
                emissionDAO.save(listeEmissionEnCours);
            } finally {
                emissionTransaction.quitterTransactionCourante();
            }
        }

        emissionPersistence.arreterService();
    }
}
