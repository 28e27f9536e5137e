/*
 * Builds, through JDBC, a sticker template with one text label for the LIBELLE field at layout
 * position (10, 20), and registers a printer client session that uses this template. It also
 * starts the server notification manager on the event bus. One test asks the impression manager
 * for a sticker directly; the other queues the article for immediate printing and fires the end of
 * its file's reading. Both read the single notification queued for the session through
 * notification(). tearDown undoes the session, the printer token file, the immediate printing
 * option and the template rows.
 */
package com.daldetro.core.service.impression.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumStickerPositionInBatch;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.serveur.service.notification.INotificationMgr;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.session.dao.session.impl.MainSessionRegistryImpl;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.service.session.ISessionMgr;
import com.daldetro.session.service.session.impl.SessionMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Stickers of an article, built from the sticker template of the printer client's session and
 * spooled to that session's notifications: one asked for directly, and one printed immediately
 * at the end of the back office file that changed the article.
 */
public class ImpressionMgrImplTest {

	private static final String EAN = "5901234123457";

	/**
	 * SESSION is given CLIENT as its client id in setUp, so a sticker printed for CLIENT is
	 * expected in this session's notifications.
	 */
	private static final String SESSION = "printer-session";

	private static final String CLIENT = "printer-client";

	private static final String STICKER = "TEST_STICKER";

	private MainSessionRegistryImpl registry;

	private Article article;

	/** id of the rows of the sticker template */
	private int sticker;

	private final List<AbstractRunnableEternal> started = new ArrayList<AbstractRunnableEternal>();

	/**
	 * Records whether the printer token file existed before the test, so tearDown deletes it only
	 * when the test created it.
	 */
	private boolean printerTokenBefore;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		article = StoreServerTestContext.article(EAN, "Pears");
		// a sticker template with the label of the article
		sticker = StoreServerTestContext.jdbc().queryForInt("select nextval('hibernate_sequence')");
		StoreServerTestContext.jdbc().update("insert into template_sticker (id, cle) values (?, ?)", sticker, STICKER);
		StoreServerTestContext.jdbc().update("insert into template_layout (id, cle) values (?, ?)", sticker, STICKER);
		StoreServerTestContext.jdbc().update("insert into template_layout_position (id, pos_x, pos_y, template_layout_ref, template_sticker_ref)"
				+ " values (?, ?, ?, ?, ?)", sticker, 10, 20, sticker, sticker);
		// The label's key is LIBELLE, so the sticker shows the article's label, "Pears".
		StoreServerTestContext.jdbc().update("insert into template_label (id, cle, posx, posy, taille, type, rotation, multix, multiy, nb_ligne, longueur,"
				+ " hauteur, hauteur_code_bar, longueur_code_bar, precision_nombre, conditionne, reverse, length_dots, area_length,"
				+ " template_layout_ref) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", sticker, "LIBELLE", 0, 0, "1",
				"TEXT", "ZERO", 1, 1, 1, 20, 0, 0, 0, 0, false, false, 0, 0, sticker);
		// the session of the printer client, with the sticker template it prints
		registry = StoreServerTestContext.bean("sessionRegistry");
		registry.registerNewSession(SESSION, "printer", new byte[0]);
		// The session information is read back, given the client id and put back, because changing
		// the object read does not by itself change the registry.
		final SesSessionInformation session = registry.getSessionInformation(SESSION);
		session.setClientId(CLIENT);
		registry.replaceSessionInformation(session);
		StoreServerTestContext.<ISessionMgr> bean("ISessionMgr").setTemplateStickerKey(SESSION, STICKER);
		start("INotificationMgrServeur");
		// Checked in setUp, before any test calls becomePrinterClient.
		printerTokenBefore = new File(SessionMgr.getPrinterClientIdPath()).exists();
	}

	@After
	public void tearDown() throws Exception {
		for (final AbstractRunnableEternal runnable : started) {
			runnable.stopYou(true);
			// Every started runnable was added to the bus by start, so each one is removed here.
			StoreServerTestContext.<IBusEvent> bean("IBusEvent").removeListener((IBusEventListener) runnable);
		}
		registry.removeSessionInformation(SESSION);
		if (!printerTokenBefore) {
			new File(SessionMgr.getPrinterClientIdPath()).delete();
		}
		((PropertiesFile) StoreServerTestContext.bean("ISesOptionProperties")).setValue("ImmediatePrinting", "No");
		// Rows that reference others are deleted first: labels and positions reference the layout,
		// and positions also reference the sticker.
		for (final String table : new String[] { "template_label", "template_layout_position", "template_sticker", "template_layout" }) {
			StoreServerTestContext.jdbc().update("delete from " + table + " where id = ?", sticker);
		}
		StoreServerTestContext.<IArticleMgr> bean("IArticleMgr").supprimerArticle(article.getCodeArticle());
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	private void start(final String name) throws Exception {
		final AbstractRunnableEternal runnable = StoreServerTestContext.bean(name);
		// Each bean started here is cast to a listener, so starting a non-listener bean would fail
		// with a ClassCastException.
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener((IBusEventListener) runnable);
		runnable.start();
		started.add(runnable);
	}

	/** The sticker notifications the printer client's session receives. */
	private static ImpressionNotification notification() throws Exception {
		// Exactly one notification is expected, and it must be the sticker whose single label
		// holds "Pears" at x position 10.
		final List<SesEventObject> notifications = StoreServerTestContext.<INotificationMgr> bean("INotificationMgr")
				.getNotificationsSuivantes(SESSION);
		assertEquals(1, notifications.size());
		final ImpressionNotification notification = (ImpressionNotification) notifications.get(0);
		assertEquals(1, notification.getSticker().getListeLabel().size());
		assertEquals("Pears", notification.getSticker().getListeLabel().get(0).getValeur());
		assertEquals(10, notification.getSticker().getListeLabel().get(0).getLayoutPosX());
		return notification;
	}

	@Test
	public void aStickerIsSpooledToThePrinterClientSession() throws Exception {
		StoreServerTestContext.<IImpressionMgr> bean("IImpressionMgr").imprimerSticker(article,
				new PrintInformation("1", EnumPrintCause.CLIENT_GUI, CLIENT));
		assertEquals(CLIENT, notification().getPrintOriginInformation().getClientId());
	}

	@Test
	public void anItemIsPrintedImmediatelyAtTheEndOfItsFile() throws Exception {
		((PropertiesFile) StoreServerTestContext.bean("ISesOptionProperties")).setValue("ImmediatePrinting", "Yes");
		// Makes the session the printer client, which is why setUp records whether the printer
		// token file existed.
		StoreServerTestContext.<ISessionMgr> bean("ISessionMgr").becomePrinterClient(SESSION);
		final IImmediatePrinting immediatePrinting = StoreServerTestContext.bean("IImmediatePrinting");
		((AbstractRunnableEternal) immediatePrinting).setSleepBetweenTwoProcess(200);
		start("IImmediatePrinting");
		// The item is queued under the file name "bo-file"; the stop-read event below carries the
		// same name, and that event is what ends the batch.
		immediatePrinting.addItemForImmediatePrinting(article.getCodeArticle(), "bo-file", EnumPrintCause.BO_IMMEDIATE_PRINTING);
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").fire(new EventStopReadFile(this, new File("bo-file.txt").toURI(),
				new ReportInputManagerTO(), "bo-file"));
		final PrintInformation printed = notification().getPrintOriginInformation();
		assertEquals(EnumPrintCause.BO_IMMEDIATE_PRINTING, printed.getCause());
		// The single item of the file is also the last one of its batch.
		assertEquals(EnumStickerPositionInBatch.LAST, printed.getStickerPositionInBatch());
	}
}
