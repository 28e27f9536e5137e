/*
 * Integration tests of the article DAO against the database of DatabaseTestContext: the DAO reads
 * rows back, and plain JDBC checks or removes them. Before each test, one transaction stores two
 * field templates and an article holding one value for each. After each test, every row the test
 * may have made is deleted, child tables first. All keys end with a per-instance suffix, so a test
 * never sees another test's rows.
 */
package com.daldetro.core.dao.article.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.inTransaction;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.dao.article.IArticleDAO;
import com.daldetro.core.dao.template.ITemplateChampDAO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpringHibernateArticleDaoImplTest {

	private final IArticleDAO dao = bean("IArticleDAO");
	/**
	 * JUnit 4 builds a new instance for each test, so each test gets its own suffix, article code
	 * and pair of template keys.
	 */
	private final String suffix = Long.toString(System.nanoTime());
	private final CodeArticle code = new CodeArticle(EnumTypeCodeArticle.EAN, "TEST" + suffix);
	private final TemplateChamp libelle = new TemplateChamp("TEST_LIBELLE" + suffix, "", true, true, false);
	private final TemplateChamp prix = new TemplateChamp("TEST_PRIX" + suffix, "", true, true, false);

	@Before
	public void storeArticle() {
		final ITemplateChampDAO templateChampDAO = bean("ITemplateChampDAO");
		final Article article = new Article(code, "PRODUIT" + suffix);
		article.ajouterChamp(new Champ("Pommes Golden", libelle));
		article.ajouterChamp(new Champ("2,50", prix));
		// The templates are saved before the article in the same transaction, so the templates of
		// the fields exist when the article is created. The tests later query by libelle.getId()
		// and prix.getId().
		inTransaction(() -> {
			templateChampDAO.save(libelle);
			templateChampDAO.save(prix);
			dao.creerArticle(article);
		});
	}

	@After
	public void deleteArticle() {
		// A field row references both its article and its template. So fields are deleted first,
		// then the article, then the templates last. History fields likewise go before their
		// history entries.
		jdbc().update("delete from champ where article_ref in (select id from article where code_article = ?)", code.getValeur());
		jdbc().update("delete from article where code_article = ?", code.getValeur());
		// The only history rows are those inserted by eachHistoryEntryGetsItsOwnFields, and all of
		// them use the prix key.
		jdbc().update("delete from champ_historise where cle = ?", prix.getCle());
		jdbc().update("delete from article_historise where code_article = ?", code.getValeur());
		jdbc().update("delete from template_champ where cle like ?", "TEST_%" + suffix);
	}

	@Test
	public void anArticleIsReadBackWithItsFields() throws Exception {
		final Article article = dao.donnerArticle(code);
		assertEquals(code, article.getCodeArticle());
		assertEquals("PRODUIT" + suffix, article.getCodeProduit());
		assertEquals("Pommes Golden", article.getValueChamp(libelle.getCle()));
		assertEquals("2,50", article.getValueChamp(prix.getCle()));
		// The exact class is compared, so a subclass of Champ in the read-back list fails the
		// test.
		assertEquals(Champ.class, article.getChampListe().get(0).getClass());
		// This relies on Article equality: the lookup by a list of codes must return an article
		// equal to the one read by code.
		assertEquals(Collections.singletonList(article), dao.donnerListArticle(Arrays.asList(code)));
	}

	@Test
	public void articlesAreFoundByPartOfOneFieldValue() throws Exception {
		// "golden" is lower case and only part of "Pommes Golden". With the flags false, true it
		// matches; the other combinations shown must give nothing.
		assertEquals(1, dao.donnerListArticleParChamp("golden", libelle.getId(), false, true).size());
		assertEquals(0, dao.donnerListArticleParChamp("golden", libelle.getId(), true, true).size());
		assertEquals(0, dao.donnerListArticleParChamp("Golden", libelle.getId(), true, false).size());
		// The value is searched only in the field of the given template. The prix field holds
		// "2,50", so nothing matches.
		assertEquals(0, dao.donnerListArticleParChamp("Golden", prix.getId(), false, true).size());
		final List<Article> found = dao.donnerListArticleParChampInsensitiveCase("POMMES", libelle.getId());
		assertEquals(code, found.get(0).getCodeArticle());
		// The suffix is only part of the code value "TEST" + suffix, so this checks a partial
		// match on the code.
		assertTrue(dao.donnerListArticleParValeurCodeArticle(suffix).contains(found.get(0)));
	}

	@Test
	public void eachHistoryEntryGetsItsOwnFields() throws Exception {
		for (final String valeur : Arrays.asList("1,90", "2,10")) {
			// The same sequence value serves as the history entry's id and as the foreign key of
			// its field row.
			final int id = jdbc().queryForInt("select nextval('hibernate_sequence')");
			jdbc().update("insert into article_historise (id, date_creation, code_article, type_code_article) values (?, now(), ?, ?)",
					id, code.getValeur(), code.getType().toString());
			jdbc().update("insert into champ_historise (id, article_historise_id, cle, valeur, liste_de_valeur) values (nextval('hibernate_sequence'), ?, ?, ?, false)",
					id, prix.getCle(), valeur);
		}
		// "2,10" was inserted last but is expected first. Each entry must hold only its own single
		// field.
		final List<ArticleHistorise> history = dao.donnerArticleHistorise(code);
		assertEquals("2,10", history.get(0).getListChampHistorise().get(0).getValeur());
		assertEquals("1,90", history.get(1).getListChampHistorise().get(0).getValeur());
	}

	@Test
	public void deletingAnArticleRemovesItAndItsFields() throws Exception {
		inTransaction(() -> dao.supprimerArticle(code));
		assertEquals(null, dao.donnerArticle(code));
		// Counting field rows by template id checks that the article's fields were deleted along
		// with it.
		assertEquals(0, jdbc().queryForInt("select count(*) from champ where template_champ_ref = ?", libelle.getId()));
	}
}
