/*
 * Checks that ImmediatePrintingStandard, given three stickers under ITEM_CREATION, stops with
 * ImmediatePrintingException when the article lookup fails on code "2". It also checks that a
 * second call to process() prints nothing beyond the first run. Both managers are JDK dynamic
 * proxies. The article proxy returns an Article for any code except "2". The printing proxy
 * records every article handed to it.
 */
package com.daldetro.lot.service.d2i.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ItemToPrint;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ItemToPrintBatch;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.lot.service.d2i.ImmediatePrintingException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The immediate printing batches of the items read from a back office file, printed as stickers.
 */
public class ImmediatePrintingStandardTest {

	@Test
	public void aStickerThatFailsDoesNotPrintTheEarlierOnesAgain() throws Exception {
		final List<Article> printed = new ArrayList<Article>();
		final ImmediatePrintingStandard printing = new ImmediatePrintingStandard();
		// The handler ignores which method is invoked and casts args[0] to CodeArticle, so every
		// IArticleMgr call that process makes must pass a code first.
		printing.setArticleMgr((IArticleMgr) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IArticleMgr.class },
				(proxy, method, args) -> {
					if ("2".equals(((CodeArticle) args[0]).getValeur())) {
						throw new ArticleException("database unreachable");
					}
					return new Article((CodeArticle) args[0]);
				}));
		printing.setImpressionMgr((IImpressionMgr) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IImpressionMgr.class },
				(proxy, method, args) -> {
					printed.add((Article) args[0]);
					return null;
				}));
		final ItemToPrintBatch batch = new ItemToPrintBatch();
		for (final String code : new String[] { "1", "2", "3" }) {
			batch.addItemToPrint(new ItemToPrint(new CodeArticle(EnumTypeCodeArticle.EAN, code),
					new PrintInformation("file", EnumPrintCause.ITEM_CREATION, "printer")));
		}
		// The batch map is filled directly instead of through a back office file, which works
		// because the test shares the class's package.
		printing.itemToPrintBatchMap.put(EnumPrintCause.ITEM_CREATION, batch);
		try {
			printing.process();
			fail();
		} catch (ImmediatePrintingException expected) {
			// the second sticker's article could not be read
		}
		// Across both runs only one article may reach the printing proxy: sticker "1" from the
		// first run, with the second run adding none.
		printing.process();
		assertEquals(1, printed.size());
	}
}
