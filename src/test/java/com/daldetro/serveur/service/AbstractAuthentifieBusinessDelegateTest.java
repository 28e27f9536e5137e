/*
 * Checks that an article changed through AuthentifieBusinessDelegateStandardImpl is written by the
 * article manager given to it. The article's LIBELLE is edited, sent through modifyArticle, then
 * read back from the manager by its code. The finally block deletes the article whatever the
 * outcome, and the store context is torn down once after all tests.
 */
package com.daldetro.serveur.service;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.serveur.service.impl.AuthentifieBusinessDelegateStandardImpl;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The article writes of the secured business delegate reach the article manager.
 */
public class AbstractAuthentifieBusinessDelegateTest {

	private static final String EAN = "4008400402222";

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void theArticleGivenToModifyArticleIsSaved() throws Exception {
		StoreServerTestContext.storeSetUp();
		final IArticleMgr articleMgr = StoreServerTestContext.bean("IArticleMgr");
		final Article article = StoreServerTestContext.article(EAN, "Cherries");
		try {
			final AuthentifieBusinessDelegateStandardImpl delegate = new AuthentifieBusinessDelegateStandardImpl();
			// The delegate is built with new rather than taken from the context, so its manager
			// has to be set by hand before modifyArticle is called.
			delegate.setArticleManager(articleMgr);
			article.setValueChamp("LIBELLE", "Black cherries");

			delegate.modifyArticle(article);

			assertEquals("Black cherries", articleMgr.donnerArticle(article.getCodeArticle()).getValueChamp("LIBELLE"));
		} finally {
			articleMgr.supprimerArticle(article.getCodeArticle());
		}
	}
}
