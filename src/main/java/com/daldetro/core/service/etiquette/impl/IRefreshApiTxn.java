package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.core.dao.article.IPagedArticleList;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.RefreshByArticleReport;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;

import java.util.List;

public interface IRefreshApiTxn {

	/**
	 * Rafraichit les étiquettes des articles de la liste
	 * 
	 * @param articleCodeList
	 * @param refreshByArticleParameter
	 * @return rapports de rafraichissement
	 * @throws EtiquetteException 
	 */
	public List<RefreshByArticleReport> refreshOnArticleCodeList(List<CodeArticle> articleCodeList, RefreshByArticleShelfLabelFilterParameter refreshByArticleParameter) throws EtiquetteException;
	
	/**
	 * Rafraichit les étiquettes d'un article
	 * 
	 * @param articleCode
	 * @param refreshByArticleParameter
	 * @return rapports de rafraichissement
	 * @throws EtiquetteException 
	 */
	public List<RefreshByArticleReport> refreshOnArticleCode(CodeArticle articleCode, RefreshByArticleShelfLabelFilterParameter refreshByArticleParameter)	throws EtiquetteException;
	
	/**
	 * Donne la liste des codes article d'un lot
	 * 
	 */
	public List<CodeArticle> gimeArticleCodeList(IPagedArticleList pagedList, int start, int length) throws ArticleException;

	/**
	 * Rafraichit les étiquettes de la liste
	 * 
	 */
	public void refreshOnShelfLabelList(List<Etiquette> etiquetteList, List<String> listKeyChamp) throws EtiquetteException;
	
}
