package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.util.List;
import java.util.Map;

/**
 * Day-repeat label store. getListEtiquetteDayRepeat has three overloads: all entries, a requested
 * number of entries, or the entries matching one identity.
 */
public interface IEtiquetteDayRepeatDAO
{
	/**
	 *  put an etiquette in day repeat list
	 * @param etiquetteDayRepeat
	 * @throws DAOException
	 */
	public void mettreEtiquetteEnDayRepeat(EtiquetteDayRepeat etiquetteDayRepeat) throws DAOException;

	/**
	 *  get the number of day repeat etiquette
	 * @return
	 */
	public int donnerNombreEtiquetteDayRepeat() throws DAOException;

	/**
	 *  suppress des etiquettes en day repeat
	 * @param etiquetteDayRepeat identity of label to remove
	 * @throws DAOException
	 */
	public void supprimerEtiquetteEnDayRepeat(EtiquetteDayRepeat etiquetteDayRepeat) throws DAOException;

	/**
	 *  get list of all day repeat label
	 * @return label for day repeat
	 */
	public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat() throws DAOException;

	/**
	 * get a certain number of label to day repeat
	 * @param nombre the wanted number
	 * @return
	 * @throws DAOException
	 */
	public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat(int nombre) throws DAOException;

	/**
	 * recherche une etiquette dans le repeat
	 * @param identiteEtiquette objet contenant l'identification de l'etiquette
	 * @return day repeat etiquettes matching this identity
	 */
	public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat(IdentiteEtiquette identiteEtiquette) throws DAOException;

	/**
	 *  supprime les etiquettes du repeat
	 * @throws DAOException
	 */
	public void supprimerToutEtiquetteEnDayRepeat() throws DAOException;

	/**
	 * gime article that contains a certain number of field that match data in ambigious way (case insensitives)
	 * @param champsEtValeurs
	 * @see IEtiquetteDAO donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase()
	 * @return
	 * @throws DAOException
	 */
	public List<Article> donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(Map<String,List<String>> champsEtValeurs) throws DAOException;
}
