package com.daldetro.core.service.etiquette;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.core.entite.etiquette.RefreshByArticleReport;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;

import java.util.List;

/**
 * Refreshes labels in four ways: by one article code, by a selection query, by label addresses, or
 * by a list of codes. Only the address variant returns no report list.
 */
public interface IRefreshApi {

	/**
	 * A- MAJ pour un code article
	 * 
	 * @param oldCodeArticle
	 * @param refreshByArticleShelfLabelFilterParameter
	 * @return
	 * @throws EtiquetteException
	 */
	List<RefreshByArticleReport> refreshOnArticleCode(
			CodeArticle oldCodeArticle,
			RefreshByArticleShelfLabelFilterParameter refreshByArticleShelfLabelFilterParameter)
			throws EtiquetteException;

	/**
	 * B- Definition de la portee sur un systeme de selection
	 * 
	 * @param queryOfSelection
	 */
	List<RefreshByArticleReport> refreshOnArticleSelection(
			String queryOfSelection,
			RefreshByArticleShelfLabelFilterParameter refreshByArticleShelfLabelFilterParameter)
			throws EtiquetteException;

	/**
	 * C- MAJ pour l'ensemble des codes articles appartenant aux étiquettes définies par
	 * addresses
	 * 
	 * @param hibernateQuery
	 * @param listKeyChamp
	 * @throws EtiquetteException
	 */
	void refreshOnShelfLabelSelection(String hibernateQuery,
			List<String> listKeyChamp) throws EtiquetteException;

	/**
	 * D- MAJ pour l'ensemble des codes articles appartenant
	 * @param codeArticleList
	 * @throws EtiquetteException 
	 */
	List<RefreshByArticleReport> refreshOnArticleCodeList(
			List<CodeArticle> codeArticleList,
			RefreshByArticleShelfLabelFilterParameter refreshByArticleShelfLabelFilterParameter)
			throws EtiquetteException;

	/**
	 * Demande l'arret des traitements en cours des que possible.
	 */
	void stopAsSoonAsPossible();
	
	/**
	 * Counterpart of stopAsSoonAsPossible. It withdraws the request that running work stop.
	 */
	void clearStopAsSoonAsPossible();
}
