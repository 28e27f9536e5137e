/*
 * Sets up a label template, an article named "Pears" and its label before each test. Each test
 * then starts a refresh runnable, a file process or the refresh module, fires a refresh event on
 * the event bus, and polls recorded bus events until one concerns the label whose long address is
 * EAN. The events are recorded before the event is fired, so an event sent at once is not missed.
 * tearDown stops every runnable started through start, removes every listener added through
 * listen, and deletes the labels and article; storeTearDown runs once for the class.
 */
package com.daldetro.core.service.etiquette.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnArticleSelection;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnShelfLabelSelection;
import com.daldetro.core.entite.etiquette.event.EventRefreshPartialAllEtiquette;
import com.daldetro.core.entite.etiquette.event.EventRefreshToutesEtiquettes;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.modules.entite.module.IModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * The refresh of the labels: of all labels, of some fields of all labels, of the labels of an
 * article code listed in a file of data/refresh, and of an article or label selection; each sends
 * the label of the test again on the bus, towards the emission.
 */
public class RefreshShelfLabelTest {

	/**
	 * MODE and TYPE key the label template made in setUp, and MODE is also the single mode given
	 * to the article-selection filter.
	 */
	private static final int MODE = 902;

	private static final String TYPE = "X4Num";

	/**
	 * Used both as the article code and as the address that waitForLabel looks for, so the label
	 * made in setUp is expected to carry it as its long address.
	 */
	private static final String EAN = "5901234123457";

	private IBusEvent bus;

	private Article article;

	/**
	 * Filled by start; tearDown stops each entry so that no refresh thread runs on into the next
	 * test.
	 */
	private final List<AbstractRunnableEternal> started = new ArrayList<AbstractRunnableEternal>();

	/**
	 * Filled by listen; tearDown removes each entry from the bus, because the bus bean is looked
	 * up again for every test.
	 */
	private final List<IBusEventListener> listening = new ArrayList<IBusEventListener>();

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		StoreServerTestContext.labelTemplate(MODE, TYPE);
		article = StoreServerTestContext.article(EAN, "Pears");
		StoreServerTestContext.label(EAN, MODE, TYPE, article);
		bus = StoreServerTestContext.bean("IBusEvent");
	}

	@After
	public void tearDown() throws Exception {
		// The runnables are stopped before the label and article are deleted, so none of them is
		// still refreshing a label that is being removed.
		for (final AbstractRunnableEternal runnable : started) {
			runnable.stopYou(true);
		}
		for (final IBusEventListener listener : listening) {
			bus.removeListener(listener);
		}
		StoreServerTestContext.deleteLabels(EAN);
		StoreServerTestContext.<IArticleMgr> bean("IArticleMgr").supprimerArticle(article.getCodeArticle());
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	/**
	 * Looks the bean up by name and adds it to the bus only if it is a listener. It then starts
	 * the bean and records it for tearDown. T is fixed by the caller's assignment, so a wrong bean
	 * type shows up as a ClassCastException at the call site.
	 */
	private <T extends AbstractRunnableEternal> T start(final String name) throws Exception {
		final T runnable = StoreServerTestContext.bean(name);
		if (runnable instanceof IBusEventListener) {
			listen((IBusEventListener) runnable);
		}
		runnable.start();
		started.add(runnable);
		return runnable;
	}

	private void listen(final IBusEventListener listener) {
		bus.addListener(listener);
		listening.add(listener);
	}

	/** The first event of the recorded ones that is about the label of the test. */
	private static SesEventObject waitForLabel(final List<SesEventObject> events) throws Exception {
		// Up to 100 passes with a 100 ms sleep after each, about 10 s in all, before the
		// AssertionError.
		for (int wait = 0; wait < 100; wait++) {
			// The list is locked while it is read, since events may be appended to it during the
			// wait.
			synchronized (events) {
				for (final SesEventObject event : events) {
					// Every event that is not an EventEtiquetteCree is cast to
					// EventEtiquetteModifie, so the recorded list must hold only these two types
					// or a ClassCastException ends the test.
					final String address = event instanceof EventEtiquetteCree ? ((EventEtiquetteCree) event).getEtiquette()
							.getIdentiteEtiquette().getAdresseLongue() : ((EventEtiquetteModifie) event).getEtiquetteAObtenir()
							.getIdentiteEtiquette().getAdresseLongue();
					if (EAN.equals(address)) {
						return event;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the label was not sent again");
	}

	/**
	 * The cast fails on a modification event, so this check also requires the event to be a
	 * creation.
	 */
	private static void assertTransmitted(final SesEventObject event) {
		final EventEtiquetteCree created = (EventEtiquetteCree) event;
		assertEquals(EnumShelfLabelAction.TRANSMIT, created.getTypeTraitement());
		assertEquals(EnumSourceEmission.REFRESH, created.getSourceEmission());
	}

	/** The label is sent with the field of the list changed from "0" to the article's value. */
	private static void assertFieldSent(final SesEventObject event) {
		// The reference label still holds "0" in LIBELLE while the label to obtain holds the
		// article's "Pears"; the unchanged EAN field shows that only the listed field differs.
		final EventEtiquetteModifie modified = (EventEtiquetteModifie) event;
		assertEquals("0", modified.getEtiquetteRef().getArticle().getValueChamp("LIBELLE"));
		assertEquals("Pears", modified.getEtiquetteAObtenir().getArticle().getValueChamp("LIBELLE"));
		assertEquals(EAN, modified.getEtiquetteRef().getArticle().getValueChamp("EAN"));
	}

	@Test
	public void allLabelsAreQueuedAndTransmittedAgain() throws Exception {
		start("RefreshShelfLabel");
		// The second list is only checked for being non-empty and then for holding exactly one
		// event.
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(14);
		final List<SesEventObject> success = StoreServerTestContext.recordEvents(70);
		bus.fire(new EventRefreshToutesEtiquettes(this));
		assertTransmitted(waitForLabel(events));
		// Waits up to 50 × 100 ms for the first event of the second list.
		for (int wait = 0; wait < 50 && success.isEmpty(); wait++) {
			Thread.sleep(100);
		}
		assertEquals(1, success.size());
		// After the success, no row for the label's address may remain in etiquette_en_emission.
		assertEquals(0, StoreServerTestContext.jdbc().queryForInt("select count(*) from etiquette_en_emission where adresse_longue = ?", EAN));
	}

	@Test
	public void aPartialRefreshSendsTheListedFieldsOfEveryLabel() throws Exception {
		start("RefreshPartialShelfLabel");
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(15);
		// Only LIBELLE is listed, so assertFieldSent expects that field alone to change.
		bus.fire(new EventRefreshPartialAllEtiquette(this, Collections.singletonList("LIBELLE")));
		assertFieldSent(waitForLabel(events));
	}

	@Test
	public void aPartialRefreshThatFailsDoesNotRefuseTheNextOne() throws Exception {
		final RefreshPartialShelfLabel refresh = start("RefreshPartialShelfLabel");
		// no template field has this key, so the refresh of the label fails
		bus.fire(new EventRefreshPartialAllEtiquette(this, Collections.singletonList("NO_SUCH_FIELD")));
		// Waits up to 5 s for the failing refresh to leave its critical process, so the second
		// event is not fired while the first is still running.
		for (int wait = 0; wait < 50 && refresh.isACriticalProcess(); wait++) {
			Thread.sleep(100);
		}
		// Recording starts only after the failed refresh, so its events cannot satisfy
		// waitForLabel.
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(15);
		bus.fire(new EventRefreshPartialAllEtiquette(this, Collections.singletonList("LIBELLE")));
		assertFieldSent(waitForLabel(events));
	}

	@Test
	public void theLabelsOfAnArticleCodeOfARefreshFileAreTransmittedAgain() throws Exception {
		// The nanoTime in the name gives each run its own file; its single line is the article
		// code.
		final File file = new File("data/refresh", "refresh-" + System.nanoTime() + ".txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Collections.singletonList(EAN), StandardCharsets.UTF_8);
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(14);
		final AbstractRunnableEternal process = StoreServerTestContext.bean("RefreshByArticleFromFileProcess");
		// The pause between two passes is set on the bean before it is started, and start looks up
		// that same bean by name.
		process.setSleepBetweenTwoProcess(200);
		start("RefreshByArticleFromFileProcess");
		assertTransmitted(waitForLabel(events));
		// Processing the file also removes it from data/refresh.
		assertFalse(file.exists());
	}

	@Test
	public void anArticleOrLabelSelectionIsRefreshedByTheModule() throws Exception {
		final IModule module = StoreServerTestContext.bean("RefreshApiModule");
		// The module is put in standby before the events are fired and is not started until the
		// finally block.
		module.standby();
		try {
			final List<SesEventObject> modified = StoreServerTestContext.recordEvents(15);
			// both refresh events take a query string alone, with no parameters: the EAN is written into it
			bus.fire(new EventRefreshOnArticleSelection(this, "select a.codeArticle from Article a where a.codeArticle.valeur = '" + EAN
					+ "'", new RefreshByArticleShelfLabelFilterParameter(null, Collections.singletonList(MODE), Collections
					.singletonList("LIBELLE"))));
			assertFieldSent(waitForLabel(modified));
			// the "0" of the refreshed field is not written to the article
			assertEquals("Pears", StoreServerTestContext.<IArticleMgr> bean("IArticleMgr").donnerArticle(article.getCodeArticle())
					.getValueChamp("LIBELLE"));

			// A new list is recorded here, so the modification event of the first refresh is not
			// taken as the answer to the second.
			final List<SesEventObject> created = StoreServerTestContext.recordEvents(14);
			// Selects the label by its long address; the null filter is accepted by this event.
			bus.fire(new EventRefreshOnShelfLabelSelection(this, "from PersistentEtiquette e where e.IdentiteEtiquette.adresseLongue = '"
					+ EAN + "'", null));
			assertTransmitted(waitForLabel(created));
		} finally {
			// Start and then standby bring the module back to standby before it is detached from
			// the bus, so the next test's events do not reach it.
			module.start();
			module.standby();
			bus.removeListener((IBusEventListener) module);
		}
	}
}
