package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;
import java.util.Map;

/**
 * Send queue of labels grouped by transaction number. getMaxTransactionKeyEtiquetteEnEmission
 * gives the highest number in use, and getListEtiquetteEnEmission(long) reads one transaction's
 * entries.
 */
public interface IEtiquetteEnEmissionDAO
{
	/**
	 * @return le nombre de etiquette en emission
	 * @throws DAOException
	 */
	public int donnerNombreEtiquetteEnEmission() throws DAOException;

	/**
	 * @param numeroTransaction numero de transaction
	 * @return                  list of Etiquette en emission
	 * @throws DAOException
	 */
	public List<EtiquetteEnEmission> getListEtiquetteEnEmission(long numeroTransaction) throws DAOException;

	/**
	 * numero transaction
	 * @return
	 */
	public long getMaxTransactionKeyEtiquetteEnEmission() throws DAOException;

	/**
	 * put an etiquette in envoi list / queue
	 *
	 * @param etiquetteEnEmission etiquette to send
	 * @throws DAOException
	 */
	public void mettreEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException;

	/**
	 * remove an etiquette from the database
	 *
	 * @param etiquetteEnEmission etiquette to remove
	 * @throws DAOException
	 */
	public void supprimerEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException;

	/**
	 * @param    champsEtValeurs list that match argument with values
	 * @return                   set of article that match parameters ambiguity
	 * @throws DAOException
	 */
	public List<Article> donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(Map<String,List<String>> champsEtValeurs) throws DAOException;
}
