/*
 * Runs one article change through the store-server context. Setup stores a label template for mode
 * 903, an article, and a label at the EAN address. It then puts messageMgr on standby and
 * subscribes messageMgr and IEtiquetteListener to the event bus. The test records bus events by
 * type, changes the article's LIBELLE field through the article manager, and checks the rebuild
 * event and the emission's reaction. Teardown undoes each step, and the store itself is torn down
 * once after all tests.
 */
package com.daldetro.core.service.etiquette.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.modules.entite.module.IModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * A change of an article reaches its labels: the label manager rebuilds them and hands them to the
 * emission (messageMgr, started as the server starts it, with no transmitter).
 */
public class EtiquetteMgrImplTest {

	private static final int MODE = 903;

	private static final String TYPE = "X4Num";

	private static final String EAN = "4012345678901";

	private IBusEvent bus;

	private IArticleMgr articleMgr;

	private Article article;

	private final List<IBusEventListener> listening = new ArrayList<IBusEventListener>();

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		StoreServerTestContext.labelTemplate(MODE, TYPE);
		article = StoreServerTestContext.article(EAN, "Plums");
		// The label's long address is the EAN, as the final asserts check.
		StoreServerTestContext.label(EAN, MODE, TYPE, article);
		articleMgr = StoreServerTestContext.bean("IArticleMgr");
		bus = StoreServerTestContext.bean("IBusEvent");
		// the emission started as the server starts it, with no transmitter
		StoreServerTestContext.bean("ConnexionFactory");
		// The results of these two lookups are unused. They are fetched before messageMgr is put
		// on standby.
		StoreServerTestContext.bean("eslModel");
		StoreServerTestContext.<IModule> bean("messageMgr").standby();
		// The listeners are kept so that tearDown removes exactly these from the bus, which lives
		// on between the tests of the class.
		for (final String listener : new String[] { "messageMgr", "IEtiquetteListener" }) {
			listening.add(StoreServerTestContext.<IBusEventListener> bean(listener));
			bus.addListener(listening.get(listening.size() - 1));
		}
	}

	@After
	public void tearDown() throws Exception {
		for (final IBusEventListener listener : listening) {
			bus.removeListener(listener);
		}
		// messageMgr is stopped after each test, because setUp puts it on standby again.
		StoreServerTestContext.<IModule> bean("messageMgr").stop();
		StoreServerTestContext.deleteLabels(EAN);
		articleMgr.supprimerArticle(article.getCodeArticle());
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void aChangedArticleHasItsLabelRebuiltAndWeighedByTheEmission() throws Exception {
		// The recorders are made before the change, and the asserts follow it with no wait. So the
		// events are expected to be fired before modifierArticle returns.
		final List<SesEventObject> rebuilt = StoreServerTestContext.recordEvents(15);
		final List<SesEventObject> weighed = StoreServerTestContext.recordEvents(20, 21, 22);
		final Article changed = articleMgr.donnerArticle(article.getCodeArticle());
		changed.setValueChamp("LIBELLE", "Red plums");
		articleMgr.modifierArticle(article, changed, null);

		assertEquals(1, rebuilt.size());
		// The reference label still holds the old value, and the label to obtain holds the new
		// one.
		final EventEtiquetteModifie modified = (EventEtiquetteModifie) rebuilt.get(0);
		assertEquals("Plums", modified.getEtiquetteRef().getArticle().getValueChamp("LIBELLE"));
		assertEquals("Red plums", modified.getEtiquetteAObtenir().getArticle().getValueChamp("LIBELLE"));
		assertEquals(EAN, modified.getEtiquetteAObtenir().getIdentiteEtiquette().getAdresseLongue());
		// the emission computes the messages of the label; its template shows no field, so nothing
		// is left to send and the label is not queued
		assertEquals(1, weighed.size());
		assertEquals(20, weighed.get(0).getEventType());
		assertEquals(0, StoreServerTestContext.jdbc().queryForInt("select count(*) from etiquette_en_emission where adresse_longue = ?", EAN));
	}
}
