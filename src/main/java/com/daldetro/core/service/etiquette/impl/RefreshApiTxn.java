package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.dao.article.IPagedArticleList;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.RefreshByArticleReport;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/** Implémentation de l'<b>API Transactionnelle de rafraichissement des étiquettes</b>. */
public class RefreshApiTxn implements IRefreshApiTxn, InitializingBean
{
	private IArticleMgr articleMgr;
	private IEtiquetteMgr etiquetteMgr;
	private IConfigurationMgr configurationMgr;
	private IBusEventAsync busEvent;

	private ConfigCodeArticleTO configCodeArticle;
	
	// ------------------------------------------------------------------
	/** Vérifie que les 'beans' nécessaires ont été initialisés */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		Assert.notNull(articleMgr, "articleMgr is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		Assert.notNull(configurationMgr, "configurationMgr is required");
		Assert.notNull(busEvent, "busEvent is required");
	}

	// ------------------------------------------------------------------
	/** Lit une liste de <code>CodeArticle</code> pour une requête donnée et une position. */
	@Override
	public List<CodeArticle> gimeArticleCodeList(IPagedArticleList pagedArticleList, int start, int length) throws ArticleException
	{
		// Paging read used by RefreshApi: start is a row offset and length is the page size.
		return articleMgr.gimeArticleCodeList(pagedArticleList, start, length);
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon une liste de code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code ambigu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
     *  <p/>
	 *  @param codeArticleList liste de code article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraichissement pour chaque article
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la liste de codes article
	 */
	@Override
	public List<RefreshByArticleReport> refreshOnArticleCodeList(List<CodeArticle> codeArticleList, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		final List<RefreshByArticleReport> report = new LinkedList<RefreshByArticleReport>();
		// Codes are processed in list order. The first failure throws, and later codes in the list
		// are not refreshed.
		for (CodeArticle codeArticle : codeArticleList)
			report.addAll(refreshInternal(codeArticle, shelfLabelFilterParameter));
		return report;
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon un code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code ambigu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
	 *  @param codeArticle code article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraichissement pour l'article
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour le code article
	 */
	@Override
	public List<RefreshByArticleReport> refreshOnArticleCode(CodeArticle codeArticle, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		return refreshInternal(codeArticle, shelfLabelFilterParameter);
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon un code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code ambigu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
	 *  @param codeArticle code article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @return le résultat du rafraichissement pour l'article
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour le code article
	 */
	private List<RefreshByArticleReport> refreshInternal(CodeArticle codeArticle, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) throws EtiquetteException
	{
		final List<RefreshByArticleReport> report = new LinkedList<RefreshByArticleReport>();
		// LISTER LES ARTICLES CONCERNES
		final List<CodeArticle> articleToUpdateList = existingArticle(codeArticle);
		if (!articleToUpdateList.isEmpty())
			refreshOnExistingArticle(codeArticle, articleToUpdateList, shelfLabelFilterParameter, report);
		return report;
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes associées à l'article.
	 *  @param article article
	 *  @param shelfLabelFilterParameter paramètre complémentaire de filtrage des étiquettes
	 *  @param report compte rendu
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour le code article
	 */
	private void refreshInternal(Article article, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter, List<RefreshByArticleReport> report) throws EtiquetteException
	{
		final CodeArticle codeArticle = article.getCodeArticle();
		refreshOnExistingArticle(article.getCodeArticle(), codeArticle, shelfLabelFilterParameter, report);
	}

	/** Liste les codes article concernés par un code article.
	 *  <p>Tous les types de code seront envisagés dans le cas où un code de type inconnu est fourni.</p>
	 *  <p>Dans le cas de code à nature multiple, <u>chaque valeur dans la configuration des types de codes</u> sera traitée comme un code indépendant.</p>
	 *  @param codeArticle code article
	 *  @return la liste des codes article à mettre à jour
	 *  @throws EtiquetteException problème de lecture de la configuration des codes article
	 */
	private List<CodeArticle> existingArticle(CodeArticle codeArticle) throws EtiquetteException
	{
		final List<CodeArticle> articleToUpdateList = new LinkedList<CodeArticle>();
		// A code of unknown type is expanded into one CodeArticle per type that HelperCodeBarres
		// accepts for its value. A code of known type is used as it is. If no type fits, the list
		// is empty and nothing is refreshed.
		if (EnumTypeCodeArticle.INCONNU.equals(codeArticle.getType()))
		{
			final String valeurCodeArticle = codeArticle.getValeur();
			// The code type configuration is read once, on the first code of unknown type, and
			// never reloaded for the life of this bean. A read failure leaves the field null, so
			// the next unknown code tries again.
			if (configCodeArticle == null)
			{
				try
				{
			        configCodeArticle = configurationMgr.gimeDPConfiguration().getConfigurationCodeArticle();
				}
				catch (ConfigurationException e)
				{
					throw new EtiquetteException(e);
				}
			}
			List<EnumTypeCodeArticle> codeTypeList = HelperCodeBarres.typeDeCodePossible(valeurCodeArticle, configCodeArticle);
			if (!codeTypeList.isEmpty())
			{
				for (EnumTypeCodeArticle codeType : codeTypeList)
					articleToUpdateList.add(new CodeArticle(codeType, valeurCodeArticle));
			}
		}
		else
		{
			articleToUpdateList.add(codeArticle);
		}
		return articleToUpdateList;
	}

	/** Met à jour les étiquettes selon un code article.
	 * @param codeArticle code article source
	 * @param articleToUpdateList liste des codes articles existant
	 * @param shelfLabelFilterParameter filtre sur la mise à jour des étiquettes
	 * @param report compte rendu
	 * @throws EtiquetteException problème dans la mise à jour des étiquettes pour le code article de destination
	 */
	private void refreshOnExistingArticle(CodeArticle codeArticle, List<CodeArticle> articleToUpdateList, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter, List<RefreshByArticleReport> report) throws EtiquetteException
	{
		for (CodeArticle articleToUpdate : articleToUpdateList)
			refreshOnExistingArticle(codeArticle, articleToUpdate, shelfLabelFilterParameter, report);
	}

	/** Met à jour les étiquettes associées à un code article existant.
	 * @param codeArticle code article source
	 * @param articleToUpdate code article de destination
	 * @param shelfLabelFilterParameter filtre sur la mise à jour des étiquettes
	 * @param report compte rendu
	 * @throws EtiquetteException problème dans la mise à jour des étiquettes pour le code article de destination
	 */
	private void refreshOnExistingArticle(CodeArticle codeArticle, CodeArticle articleToUpdate, RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter, List<RefreshByArticleReport> report) throws EtiquetteException
	{
		// shelfLabelFilterParameter must be non-null on this path, since its lists are read before
		// any label is listed.
		final List<String> shelfLabelIdentifierList = shelfLabelFilterParameter.getShelfLabelIdentifierList();
		final List<Integer> shelfLabelModeList = shelfLabelFilterParameter.getShelfLabelModeList();
		final List<String> listKeyChamp = shelfLabelFilterParameter.getListKeyChamp();
		// LISTER ET ETUDIER LES ETIQUETTES
		final List<Etiquette> etiquetteList = etiquetteMgr.listeEtiquette(articleToUpdate);
		// EXAMINER LES ETIQUETTES
		refreshOnShelfLabelList(codeArticle, articleToUpdate, etiquetteList, listKeyChamp, shelfLabelIdentifierList, shelfLabelModeList, report);
	}

	// ------------------------------------------------------------------
	/** Met à jour les étiquettes selon une liste d'étiquettes.
	 *  @param etiquetteList liste d'étiquettes
	 *  @param listKeyChamp liste optionnelle des clés des champs à modifier (à conserver si constitué sinon tous les champs sont supposés à modifier)
	 *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la liste d'étiquettes
	 */
	@Override
	public void refreshOnShelfLabelList(List<Etiquette> etiquetteList, List<String> listKeyChamp) throws EtiquetteException
	{
		// The nulls mean no source or destination code, no type or mode filter and no report, so
		// every label in the list is notified.
		this.refreshOnShelfLabelList(null, null, etiquetteList, listKeyChamp, null, null, null);
	}

	/** Met à jour les étiquettes selon une liste d'étiquettes.
	 *  @param codeArticle code article source
	 *  @param articleToUpdate code article de destination
	 *  @param etiquetteList liste d'étiquettes
	 *  @param listKeyChamp liste optionnelle des clés des champs à modifier (à conserver si constitué sinon tous les champs sont supposés à modifier)
	 *  @param shelfLabelIdentifierList identifiant des types d'étiquette à mettre à jour
	 *  @param shelfLabelModeList modes des étiquettes à mettre à jour
	 *  @param report compte rendu
	 * @throws EtiquetteException problème dans la mise à jour des étiquettes pour la liste d'étiquettes
	 */
	private void refreshOnShelfLabelList(CodeArticle codeArticle, CodeArticle articleToUpdate, List<Etiquette> etiquetteList, List<String> listKeyChamp, List<String> shelfLabelIdentifierList, List<Integer> shelfLabelModeList, List<RefreshByArticleReport> report) throws EtiquetteException
	{
		// A null or empty list fires nothing.
		if ((etiquetteList != null) && !etiquetteList.isEmpty())
		{
			boolean shelfLabelSelected = false;
			for (Etiquette shelfLabel : etiquetteList)
			{
				if (selectedToBeUpdated(shelfLabel, shelfLabelIdentifierList, shelfLabelModeList))
				{
					shelfLabelSelected = true;
					notifyToUpdate(codeArticle, articleToUpdate, shelfLabel, listKeyChamp, report);
				}
			}
		}
	}

	/** Vérifie si l'étiquette correspond aux caractéristiques de l'étiquette à mettre à jour.
     *  @param shelfLabel étiquette
	 *  @param shelfLabelIdentifierList identifiant des types d'étiquette à mettre à jour
	 *  @param shelfLabelModeList modes des étiquettes à mettre à jour
	 *  @return vrai si l'étiquette est à mettre à jour
	 */
	private boolean selectedToBeUpdated(Etiquette shelfLabel, List<String> shelfLabelIdentifierList, List<Integer> shelfLabelModeList)
	{
		boolean selected = true;
		// Each filter applies only when its list is non-empty; null or empty means no restriction.
		// With both set, a label must match both. For example, with identifiers [A] and modes [2],
		// a label of type A in mode 1 is skipped.
		if ((shelfLabelIdentifierList != null) && !shelfLabelIdentifierList.isEmpty())
		{
			final String shelfLabelType = shelfLabel.getFonctionnementEtiquette().getIdentifiantTypeEtiquette();
			selected = shelfLabelIdentifierList.contains(shelfLabelType);
		}
		if ((shelfLabelModeList != null) && !shelfLabelModeList.isEmpty())
		{
			final Integer shelfLabelMode = shelfLabel.getTemplateEtiquette().getNumeroModeEtiquette();
			selected = selected && shelfLabelModeList.contains(shelfLabelMode);
		}
		return selected;
	}
	
	/** Notifie le changement de valeur effectif de l'étiquette.
	 *  @param codeArticle code article source
	 *  @param articleToUpdate code article de destination
	 *  @param shelfLabel étiquette électronique
	 *  @param listKeyChamp liste optionnelle des clés des champs à modifier
	 *  @param report compte rendu
     *  @throws EtiquetteException problème dans la mise à jour des étiquettes pour la liste d'étiquettes
	 */
	private void notifyToUpdate(CodeArticle codeArticle, CodeArticle articleToUpdate, Etiquette shelfLabel, List<String> listKeyChamp, List<RefreshByArticleReport> report) throws EtiquetteException
	{
		try
		{
			final EnumFamilleFirmwareEtiquette firmwareShelfLabel = shelfLabel.gimeFamilleFirmwareEtiquette();
			// A partial update happens only when the label family is not G4 and field keys are
			// given. Every G4 label, and any label refreshed with no keys, gets a full
			// retransmission event instead.
			if (!EnumFamilleFirmwareEtiquette.G4.equals(firmwareShelfLabel) && (listKeyChamp != null) && !listKeyChamp.isEmpty())
			{
				// MJ DE CHAMPS SPECIFIQUES NON AMBIGUS
				final Article articleBefore = articleMgr.donnerArticle(shelfLabel.getCodeArticle());
				for (String keyChamp : listKeyChamp)
				{
					articleBefore.setValueChamp(keyChamp, "0"); // VALEUR FACTICE POUR FORCER LA DIFFERENCE
				}
				final Etiquette etiquetteBefore = new Etiquette(shelfLabel.getIdentiteEtiquette(), shelfLabel.getFonctionnementEtiquette());
				etiquetteBefore.setDateDeCreation(shelfLabel.getDateDeCreation());
				// INSTANCIE MODELE COMPLET POUR TOUTES LES ZONES
				TemplateEtiquette templateEtiquette = shelfLabel.getTemplateEtiquette();
				templateEtiquette.instancierEtiquette(articleBefore, etiquetteBefore);
				// ET ACTE
				getBusEvent().fire(new EventEtiquetteModifie(this, shelfLabel, etiquetteBefore));
			}
			else
			{
				// RAFRAICHISSEMENT COMPLET DE L'ETIQUETTE
				getBusEvent().fire(new EventEtiquetteCree(this, shelfLabel, EnumShelfLabelAction.TRANSMIT, null, EnumSourceEmission.REFRESH));
			}
		}
		catch (Exception e)
		{
			// Any failure while rebuilding or firing is wrapped. It stops the remaining labels of
			// the list and, up the call chain, the remaining codes.
			throw new EtiquetteException(e);
		}
	}

	// ------------------------------------------------------------------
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

	public IConfigurationMgr getConfigurationMgr()
	{
		return configurationMgr;
	}

	public void setConfigurationMgr(IConfigurationMgr configurationMgr)
	{
		this.configurationMgr = configurationMgr;
	}

	public IBusEventAsync getBusEvent()
	{
		return busEvent;
	}

	public void setBusEvent(IBusEventAsync busEvent)
	{
		this.busEvent = busEvent;
	}
}
