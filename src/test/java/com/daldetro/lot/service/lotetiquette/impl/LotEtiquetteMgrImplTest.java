/*
 * Drives the label batch manager bean from the store server test context, set up with a label
 * template for mode 904 and type X4Num and one article for a fixed EAN. The first test sends an
 * INITIALIZATION handheld operation that wires a label to the article. It then saves the batch,
 * checks the single end-of-update event and the saved batch, and sends a DELETED operation for the
 * same address. The second test registers two labels on the article and scans it with
 * PRINT_AND_TRANSMIT, expecting that action on the first created-label event and TRANSMIT on the
 * second. setUp takes a fresh batch key per test, and tearDown removes every row tied to it.
 */
package com.daldetro.lot.service.lotetiquette.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldInitializationMode;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.serveur.transfertobject.event.lotetiquette.EventLotEtiquetteFinMiseAJour;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * A batch of handheld operations: a label wired to an article, the batch saved with its label and
 * its end announced (the label dump is exported on it), then the label taken off by a deletion.
 */
public class LotEtiquetteMgrImplTest {

	/**
	 * Given both to the template and to every EtiquetteTO; the first test reads it back from the
	 * created label.
	 */
	private static final int MODE = 904;

	private static final String TYPE = "X4Num";

	private static final String EAN = "4006381333931";

	/** a label address in its standard form, starting with 0 */
	private static final String ADDRESS = "0123456789012";

	/**
	 * Used only by the two-label test, one above ADDRESS so both labels share the article without
	 * sharing an address.
	 */
	private static final String OTHER_ADDRESS = "0123456789013";

	private ILotEtiquetteMgr lotEtiquetteMgr;

	private Article article;

	private long ident;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		StoreServerTestContext.labelTemplate(MODE, TYPE);
		article = StoreServerTestContext.article(EAN, "Apples");
		lotEtiquetteMgr = StoreServerTestContext.bean("ILotEtiquetteMgr");
		// The key scopes each test's rows, is what tearDown deletes by, and is compared as a
		// string with the batch name carried by the end event.
		ident = lotEtiquetteMgr.genererUniqueKeyLot();
	}

	@After
	public void tearDown() throws Exception {
		// Batch entities first, then the batch row, then labels at both addresses whether or not
		// this test created them, and finally the article.
		StoreServerTestContext.jdbc().update("delete from shelf_label_entity where shelf_label_batch_ref = ?", ident);
		StoreServerTestContext.jdbc().update("delete from shelf_label_batch where id = ?", ident);
		StoreServerTestContext.deleteLabels(ADDRESS);
		StoreServerTestContext.deleteLabels(OTHER_ADDRESS);
		StoreServerTestContext.<IArticleMgr> bean("IArticleMgr").supprimerArticle(article.getCodeArticle());
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	/**
	 * Every call targets ADDRESS with the same identity, V4 firmware family and the test article;
	 * only the operation type and the requested action vary.
	 */
	private void operation(final EnumHandheldOperationType type, final EnumShelfLabelAction action) throws Exception {
		final IdentiteEtiquetteV4TO identite = new IdentiteEtiquetteV4TO(ADDRESS, "001", "0001", new GroupeTechniqueV4TO(0, 0),
				new FamilleTypeEtiquetteTO(TYPE, EnumVersionFirmwareEtiquette.V4a, EnumFamilleFirmwareEtiquette.V4));
		final HandheldOperationTO operation = new HandheldOperationTO(EnumHandheldInitializationMode.RADIO, type, new EtiquetteTO(MODE,
				article.getCodeArticle(), identite, 0, "900000000001"), false);
		lotEtiquetteMgr.creerEtiquette(ident, "handheld", new ShelfLabelInitialisationParameters(operation, action, "1001"),
				null, null);
	}

	@Test
	public void aHandheldBatchWiresItsLabelIsSavedAndCanTakeTheLabelOff() throws Exception {
		final IEtiquetteMgr etiquetteMgr = StoreServerTestContext.bean("IEtiquetteMgr");
		operation(EnumHandheldOperationType.INITIALIZATION, EnumShelfLabelAction.NOTHING);
		// The article has a single label at this point, the one the INITIALIZATION just created,
		// so index 0 is that label.
		final Etiquette etiquette = etiquetteMgr.listeEtiquette(article.getCodeArticle()).get(0);
		assertEquals(ADDRESS, etiquette.getIdentiteEtiquette().getAdresseLongue());
		assertEquals(Integer.valueOf(MODE), etiquette.getFonctionnementEtiquette().getNumeroModeEtiquette());

		// Recording starts just before the save, so any event of this type counted below comes
		// from enregistrerLotEtiquette.
		final List<SesEventObject> ends = StoreServerTestContext.recordEvents(24);
		lotEtiquetteMgr.enregistrerLotEtiquette(ident);
		assertEquals(1, ends.size());
		// The batch name is the decimal string of the key from setUp.
		assertEquals(Long.toString(ident), ((EventLotEtiquetteFinMiseAJour) ends.get(0)).getNomLot());
		final ShelfLabelBatch batch = lotEtiquetteMgr.getLotEtiquette(ident);
		assertEquals(1, batch.getShelfLabelList().size());
		assertEquals(ADDRESS, batch.getShelfLabelList().get(0).getLongAddress());
		assertEquals(article.getCodeArticle(), batch.getShelfLabelList().get(0).getArticleCode());

		// Same address and article as the initialization, now as a DELETED operation.
		operation(EnumHandheldOperationType.DELETED, EnumShelfLabelAction.NOTHING);
		// the label stays, marked deleted, until its emission is acknowledged
		assertEquals(EnumEtiquetteState.DELETED, etiquetteMgr.listeEtiquette(article.getCodeArticle()).get(0).getState());
	}

	@Test
	public void aScanOfAnArticleWithSeveralLabelsPrintsOnlyTheFirst() throws Exception {
		// Both labels carry the same mode, type and article, so the scan below finds two labels
		// for one article.
		StoreServerTestContext.label(ADDRESS, MODE, TYPE, article);
		StoreServerTestContext.label(OTHER_ADDRESS, MODE, TYPE, article);
		final List<SesEventObject> created = StoreServerTestContext.recordEvents(EventConstante.TYPE_ETIQUETTE_CREE);
		operation(EnumHandheldOperationType.READ_ONLY_BAR_CODE, EnumShelfLabelAction.PRINT_AND_TRANSMIT);
		// Events are checked in recording order: the first label keeps the scan's print action,
		// the second only gets TRANSMIT.
		assertEquals(EnumShelfLabelAction.PRINT_AND_TRANSMIT, ((EventEtiquetteCree) created.get(0)).getTypeTraitement());
		assertEquals(EnumShelfLabelAction.TRANSMIT, ((EventEtiquetteCree) created.get(1)).getTypeTraitement());
	}
}
