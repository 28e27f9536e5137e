package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.core.dao.article.IPagedArticleList;
import com.daldetro.core.dao.etiquette.IPagedEtiquetteList;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.RefreshByArticleReport;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.etiquette.IRefreshApi;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/** Implémentation de l'<b>API de rafraichissement des étiquettes</b>.
 */
public class RefreshApi implements IRefreshApi, InitializingBean
{
	private static final Logger LOGGER = Logger.getLogger(RefreshApi.class);
	/**
	 * Page size for both paged loops, taken as a row offset step. A selection of 1200 rows is read
	 * at offsets 0, 500 and 1000, giving batches of 500, 500 and 200. The read at 1500 comes back
	 * empty and ends the loop.
	 */
	private static final int ARTICLE_LIST_MAX_LENGTH = 500; // nombre d'article maximal chargé en mémoire à la fois
	
	private IRefreshApiTxn refreshApiTxn;
	private IArticleMgr articleMgr;
	private IEtiquetteMgr etiquetteMgr;
	private volatile boolean stopAsSoonAsPossible;

	// ------------------------------------------------------------------
	/** Vérifie que les 'beans' nécessaires ont été initialisés */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		// Startup fails here if a collaborator was not injected.
		Assert.notNull(refreshApiTxn, "refreshApiTxn is required");
		Assert.notNull(articleMgr, "articleMgr is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
	}
	
	// ------------------------------------------------------------------
	/** Exécute le plus rapidement possible <i>l'arrêt</i> des rafraichissements des étiquettes à mettre à jour. */
	@Override
	public void stopAsSoonAsPossible()
	{
		// Only raises the flag. A run in progress ends after its current batch. The flag stays
		// raised until clearStopAsSoonAsPossible is called, so any later run reads its first page
		// and then returns without refreshing anything.
		stopAsSoonAsPossible = true;
	}
	
	/** Réarme la demande d'<i>arrêt</i> des rafraichissements des étiquettes à mettre à jour. */
	@Override
	public void clearStopAsSoonAsPossible()
	{
		// Must be called before a new run after a stop. Otherwise both selection refreshes exit
		// before their first batch.
		stopAsSoonAsPossible = false;
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon un critère de sélection d'articles.
	 *  @param hibernateQuery requête sur les articles
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraîchissement pour chaque article concerné
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la sélection d'articles
	 */
	@Override
	public List<RefreshByArticleReport> refreshOnArticleSelection(String hibernateQuery, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		// Kept for the finally block, which logs the total duration whether the run ends normally,
		// on a stop request or on an error.
		final Date refreshStartDate = new Date();
		if (LOGGER.isInfoEnabled())
			LOGGER.info("refresh article selection begin at " + refreshStartDate + "\nrequest is:\n" + hibernateQuery);

		final List<RefreshByArticleReport> report = new LinkedList<RefreshByArticleReport>();
		try
		{
			final IPagedArticleList pagedArticleList = articleMgr.gimeArticleListByQuery(hibernateQuery);

			int start = 0;
			int count = 0;
			long beginTime = System.currentTimeMillis();
			List<CodeArticle> codeArticleList = refreshApiTxn.gimeArticleCodeList(pagedArticleList, start, ARTICLE_LIST_MAX_LENGTH);
			// Ends on a stop request, a null page or an empty page. The flag is checked only
			// between batches, so a batch already handed to refreshApiTxn always finishes first.
			// An empty selection refreshes nothing and only logs its start and end.
			while (!stopAsSoonAsPossible && (codeArticleList != null) && !codeArticleList.isEmpty())
			{
				count++;
				// refresh à partir de la liste lue
				report.addAll(refreshApiTxn.refreshOnArticleCodeList(codeArticleList, shelfLabelFilterParameter));
				long endTime = System.currentTimeMillis();
				long duration = (endTime - beginTime);
				if (LOGGER.isInfoEnabled())
					LOGGER.info("refresh article selection batch #" + count + " of " + codeArticleList.size() + ", duration " + duration + " mS");
				// The next batch duration is measured from the end of this one, so it covers the
				// read of the next page as well as its refresh.
				beginTime = endTime;
				// préparation de l'itération suivante
				start += ARTICLE_LIST_MAX_LENGTH;
				codeArticleList = refreshApiTxn.gimeArticleCodeList(pagedArticleList, start, ARTICLE_LIST_MAX_LENGTH);
			}
		}
		catch (Exception e) // TOUTE EXCEPTION DEVIENT UNE EtiquetteException
		{
			// EN CAS D'ERREUR VERS LE CLIENT ON LOG LE STACK
			LOGGER.error("refresh ESL on selection end in error", e);
			// Any failure, including one while paging, is logged with its stack and rethrown
			// wrapped. Batches already refreshed stay refreshed, and the finally block still logs
			// the total duration.
			throw new EtiquetteException(e);
		}
		finally
		{
			final Date refreshEndDate = new Date();
			if (LOGGER.isInfoEnabled())
				LOGGER.info("refresh article selection end at " + refreshEndDate + "\nduration " + (refreshEndDate.getTime() - refreshStartDate.getTime()) + " mS");
		}
		return report;
	}
	
	/** Met à jour les étiquettes selon un critère de sélection d'étiquettes.
	 *  @param hibernateQuery requête sur les étiquettes
	 *  @param listKeyChamp liste optionnelle des clés des champs à modifier (à conserver si constitué sinon tous les champs sont supposés à modifier)
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la sélection d'étiquettes
	 */
	@Override
	public void refreshOnShelfLabelSelection(String hibernateQuery, List<String> listKeyChamp) throws EtiquetteException
	{
		final Date refreshStartDate = new Date();
		if (LOGGER.isInfoEnabled())
			LOGGER.info("refresh article selection begin at " + refreshStartDate + "\nrequest is:\n" + hibernateQuery);

		try
		{
			final IPagedEtiquetteList pagedEtiquetteList = etiquetteMgr.gimeShelfLabelListByQuery(hibernateQuery);
			
			int start = 0;
			int count = 0;
			long beginTime = System.currentTimeMillis();
			// Shelf labels are paged through etiquetteMgr directly, while articles go through
			// refreshApiTxn. The same page size applies to both.
			List<Etiquette> etiquetteList = etiquetteMgr.gimeShelfLabelList(pagedEtiquetteList, start, ARTICLE_LIST_MAX_LENGTH);
			while (!stopAsSoonAsPossible && (etiquetteList != null) && !etiquetteList.isEmpty())
			{
				count++;
				// refresh à partir de la liste lue des étiquettes
				refreshApiTxn.refreshOnShelfLabelList(etiquetteList, listKeyChamp);
				long endTime = System.currentTimeMillis();
				long duration = (endTime - beginTime);
				if (LOGGER.isInfoEnabled())
					LOGGER.info("refresh shelf label selection batch #" + count + " of " + etiquetteList.size() + ", duration " + duration + " mS");
				beginTime = endTime;
				// préparation de l'itération suivante
				start += ARTICLE_LIST_MAX_LENGTH;
				etiquetteList = etiquetteMgr.gimeShelfLabelList(pagedEtiquetteList, start, ARTICLE_LIST_MAX_LENGTH);
			}
		}
		catch (Exception e) // TOUTE EXCEPTION DEVIENT UNE EtiquetteException
		{
			// EN CAS D'ERREUR VERS LE CLIENT ON LOG LE STACK
			LOGGER.error("refresh ESL on selection end in error", e);
			throw new EtiquetteException(e);
		}
		finally
		{
			final Date refreshEndDate = new Date();
			if (LOGGER.isInfoEnabled())
				LOGGER.info("refresh shelf label selection end at " + refreshEndDate + "\nduration " + (refreshEndDate.getTime() - refreshStartDate.getTime()) + " mS");
		}
	}
	
	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon un code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code ambigu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
	 *  @param codeArticle code article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraichissement pour l'article
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour l'article
	 */
	@Override
	public List<RefreshByArticleReport> refreshOnArticleCode(CodeArticle codeArticle, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		// A single code is handled with no paging and no stop check; the whole call runs in
		// refreshApiTxn.
		return refreshApiTxn.refreshOnArticleCode(codeArticle, shelfLabelFilterParameter);
	}
	
	/** Met à jour les étiquettes selon une liste de code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code ambigu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
	 *  @param codeArticleList liste de code article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraichissement pour chaque article
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la liste de codes article
	 */
	@Override
	public List<RefreshByArticleReport> refreshOnArticleCodeList(List<CodeArticle> codeArticleList, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		return refreshApiTxn.refreshOnArticleCodeList(codeArticleList, shelfLabelFilterParameter);
	}

	// ------------------------------------------------------------------
	public IRefreshApiTxn getRefreshByArticleTxn()
	{
		return refreshApiTxn;
	}

	public void setRefreshApiTxn(IRefreshApiTxn refreshApiTxn)
	{
		this.refreshApiTxn = refreshApiTxn;
	}

	public IArticleMgr getArticleMgr()
	{
		return articleMgr;
	}

	public void setArticleMgr(IArticleMgr articleMgr)
	{
		this.articleMgr = articleMgr;
	}

	public IEtiquetteMgr getEtiquetteMgr()
	{
		return etiquetteMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr)
	{
		this.etiquetteMgr = etiquetteMgr;
	}
}
