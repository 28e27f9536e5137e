/*
 * Integration tests of the label DAO. Before each test, one transaction stores a field template,
 * an article with one field, and a label for it at address "B" + suffix in mode 7. Afterwards,
 * rows are deleted from the three label tables by that address, then the field, article and
 * template by id. The tests cover lookup by address and mode, marking labels deleted when their
 * article goes, the emission queue counted per address and per source, and the day-repeat queue.
 */
package com.daldetro.core.dao.etiquette.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.inTransaction;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.dao.article.IArticleDAO;
import com.daldetro.core.dao.etiquette.EtiquetteDayRepeat;
import com.daldetro.core.dao.etiquette.EtiquetteEnEmission;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.dao.etiquette.IEtiquetteDAO;
import com.daldetro.core.dao.template.ITemplateChampDAO;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpringHibernateEtiquetteDaoImplTest {

	private final IEtiquetteDAO dao = bean("IEtiquetteDAO");
	private final String suffix = Long.toString(System.nanoTime());
	private final CodeArticle code = new CodeArticle(EnumTypeCodeArticle.PLU, "TEST" + suffix);
	private final TemplateChamp libelle = new TemplateChamp("TEST_LIBELLE" + suffix, "", true, true, false);
	private final IdentiteEtiquette identite = new IdentiteEtiquette();
	/**
	 * This field is assigned in setup rather than final, so the cleanup can read the id the
	 * article gets on creation.
	 */
	private Article article;

	@Before
	public void storeLabelOfArticle() {
		final IArticleDAO articleDAO = bean("IArticleDAO");
		final ITemplateChampDAO templateChampDAO = bean("ITemplateChampDAO");
		article = new Article(code);
		article.ajouterChamp(new Champ("Pommes Golden", libelle));
		// The suffix makes the address unique to this test. Every label, emission and day-repeat
		// row is found and deleted by it.
		identite.setAdresseLongue("B" + suffix);
		identite.setCodeMagasin("001");
		identite.setGroupeTechnique("AF");
		final FonctionnementEtiquette fonctionnement = new FonctionnementEtiquette();
		fonctionnement.setNumeroModeEtiquette(7);
		fonctionnement.setIdentifiantTypeEtiquette("TEST");
		inTransaction(() -> {
			templateChampDAO.save(libelle);
			articleDAO.creerArticle(article);
			dao.sauvegarderEtiquette(article, code, identite, EnumEtiquetteState.STANDARD, fonctionnement, new Date(), null, null);
		});
	}

	@After
	public void deleteLabelAndArticle() {
		// The table names come only from this fixed array, so the concatenation builds three known
		// statements.
		for (final String table : new String[] { "etiquette", "etiquette_en_emission", "etiquette_day_repeat" }) {
			jdbc().update("delete from " + table + " where adresse_longue = ?", identite.getAdresseLongue());
		}
		// When a test has already removed the article, these deletes just match no rows.
		jdbc().update("delete from champ where article_ref = ?", article.getId());
		jdbc().update("delete from article where id = ?", article.getId());
		jdbc().update("delete from template_champ where id = ?", libelle.getId());
	}

	@Test
	public void aLabelIsFoundByItsAddressAndMode() throws Exception {
		final Etiquette etiquette = dao.lireEtiquetteParCodeEtiquette(identite.getAdresseLongue(), 7);
		assertEquals(code, etiquette.getCodeArticle());
		assertEquals(article.getId(), etiquette.getArticle().getId());
		assertEquals(EnumEtiquetteState.STANDARD, etiquette.getState());
		assertEquals("AF", etiquette.getIdentiteEtiquette().getGroupeTechnique());
		// the label is stored without its store code
		assertNull(etiquette.getIdentiteEtiquette().getCodeMagasin());
		// Mode 8 has no label at this address, so the mode is part of the lookup and a miss gives
		// null.
		assertNull(dao.lireEtiquetteParCodeEtiquette(identite.getAdresseLongue(), 8));
		// The article is found through part of its field value plus the template key, and must
		// equal the stored one.
		assertEquals(article, dao.donnerListArticleAyantEtiquetteParChamp("Golden", libelle.getCle()).get(0));
	}

	@Test
	public void removingTheArticleMarksItsLabelsDeleted() throws Exception {
		dao.removeArticleAndSetToDeleted(code);
		// The label stays readable by article code. Only its state changes, and its link to the
		// article is cleared.
		final Etiquette etiquette = dao.lireEtiquetteParCodeArticle(code).get(0);
		assertEquals(EnumEtiquetteState.DELETED, etiquette.getState());
		assertNull(etiquette.getArticle());
	}

	@Test
	public void labelsQueuedForEmissionAreCountedOncePerAddress() throws Exception {
		// Counts are read first because the queue may hold rows of other addresses, so the test
		// checks the differences.
		final int enEmission = dao.donnerNombreEtiquetteEnEmission();
		final int enDayRepeat = dao.donnerNombreEtiquetteEnEmission(EnumSourceEmission.DAY_REPEAT);
		// Two entries are queued for the same identity with different second arguments. This one
		// has the default source, expected as STANDARD below; the next one is DAY_REPEAT.
		final EtiquetteEnEmission standard = new EtiquetteEnEmission(identite, 5L);
		inTransaction(() -> {
			dao.mettreEtiquetteEnEmission(standard);
			dao.mettreEtiquetteEnEmission(new EtiquetteEnEmission(identite, 6L, EnumSourceEmission.DAY_REPEAT));
		});
		// Two entries were queued for one address, yet the total grows by one, because the count
		// is per address.
		assertEquals(enEmission + 1, dao.donnerNombreEtiquetteEnEmission());
		assertEquals(enDayRepeat + 1, dao.donnerNombreEtiquetteEnEmission(EnumSourceEmission.DAY_REPEAT));
		assertEquals(EnumSourceEmission.DAY_REPEAT, dao.getEtiquetteSource(identite, 6L));
		assertEquals(EnumSourceEmission.STANDARD, dao.getEtiquetteSource(identite, 5L));
		// This delete runs outside a transaction. The DAY_REPEAT entry stays, so both counts keep
		// their +1 and one row remains at the address.
		dao.supprimerEtiquetteEnEmission(standard);
		assertEquals(enDayRepeat + 1, dao.donnerNombreEtiquetteEnEmission(EnumSourceEmission.DAY_REPEAT));
		assertEquals(enEmission + 1, dao.donnerNombreEtiquetteEnEmission());
		assertEquals(1, jdbc().queryForInt("select count(*) from etiquette_en_emission where adresse_longue = ?", identite.getAdresseLongue()));
	}

	@Test
	public void aLabelIsQueuedForDayRepeatOnce() throws Exception {
		dao.mettreEtiquetteEnDayRepeat(new EtiquetteDayRepeat(identite));
		// Queuing the same identity twice must leave a single entry.
		dao.mettreEtiquetteEnDayRepeat(new EtiquetteDayRepeat(identite));
		assertEquals(1, dao.getListEtiquetteDayRepeat(identite).size());
		// A new instance with the same identity is enough to remove the queued entry.
		dao.supprimerEtiquetteEnDayRepeat(new EtiquetteDayRepeat(identite));
		assertEquals(0, dao.getListEtiquetteDayRepeat(identite).size());
	}
}
