/*
 * Exercises the article batch DAO bean against the test database. A print batch of type
 * PRINT_DEFERRED_OR_LIB_MOD is saved with two articles, then one article is removed from its list
 * and the batch is updated. The batch is then read back by id and checked. The run-specific id and
 * code prefix tie each run's rows together, so the @After step can delete them with plain JDBC.
 */
package com.daldetro.lot.dao.lotarticle.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleEntity;
import com.daldetro.lot.dao.lotarticle.ILotArticleDAO;

import org.junit.After;
import org.junit.Test;

public class SpringHibernateLotArticleDAOImplTest {

	private final ILotArticleDAO dao = bean("ILotArticleDAO");
	/** above the transaction keys that number the batches, so that this batch is the last one */
	private final long id = Long.MAX_VALUE - System.nanoTime() % 1000000L;
	/**
	 * The decimal form of id is also the prefix of both article codes, so code + "1" and code +
	 * "2" both match the like pattern used in cleanup.
	 */
	private final String code = Long.toString(id);

	@After
	public void deleteBatch() {
		// Runs after each test, including a failed one; entities go by code prefix before the
		// batch row goes by id.
		jdbc().update("delete from article_entity where code_article like ?", code + "%");
		jdbc().update("delete from article_batch where id = ?", id);
	}

	@Test
	public void aPrintedBatchKeepsTheArticlesLeftInIt() throws Exception {
		final ArticleBatch batch = new ArticleBatch(EnumArticleBatchType.PRINT_DEFERRED_OR_LIB_MOD);
		batch.setId(id);
		batch.addEntiteArticle(entity(code + "1"));
		batch.addEntiteArticle(entity(code + "2"));
		dao.sauvegardeLotArticle(batch);
		// Only the in-memory list loses the code + "1" entity here; the update must carry that
		// removal to article_entity, which the row count below checks.
		batch.getArticleList().remove(0);
		dao.updateLotArticle(batch);

		final ArticleBatch lu = dao.donneLotArticleParId(id);
		assertEquals(EnumArticleBatchType.PRINT_DEFERRED_OR_LIB_MOD, lu.getArticleBatchType());
		assertEquals(1, lu.getArticleList().size());
		assertEquals(new CodeArticle(EnumTypeCodeArticle.EAN, code + "2"), lu.getArticleList().get(0).getArticleCode());
		assertEquals(0, jdbc().queryForInt("select count(*) from article_entity where code_article = ?", code + "1"));
		// The id sits within a million of Long.MAX_VALUE (a remainder of 123456 gives
		// Long.MAX_VALUE - 123456), so this batch is expected to be the latest printed deferred
		// one.
		assertEquals(id, dao.donneDernierLotArticleDeferredOrLibelleModifieImprime().getId());
	}

	/**
	 * Only the EAN code is set; every other field keeps its constructor default.
	 */
	private ArticleEntity entity(final String valeur) {
		final ArticleEntity entity = new ArticleEntity();
		entity.setArticleCode(new CodeArticle(EnumTypeCodeArticle.EAN, valeur));
		return entity;
	}
}
