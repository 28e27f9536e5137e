package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Combines the emission-queue and day-repeat DAOs with the label lookups.
 */
public interface IEtiquetteDAO extends IEtiquetteEnEmissionDAO, IEtiquetteDayRepeatDAO
{
	/**
	 * @param codeArticle code article to lookup
	 * @return list of etiquette that contains this code article
	 * @throws DAOException
	 */
	public List<Etiquette> lireEtiquetteParCodeArticle(CodeArticle codeArticle) throws DAOException;

	/**
	 * @param  codeEtiquette code Etiquette
	 * @return           etiquette can be {@code null}
	 * @throws DAOException
	 */
	public Etiquette lireEtiquetteParCodeEtiquette(String codeEtiquette, int numeroModeEtiquette) throws DAOException;

	/**
	 * @param  codeEtiquette code Etiquette
	 * @return               list of etiquette, can be empty
	 * @throws DAOException
	 */
	public List<Etiquette> lireListEtiquetteParCodeEtiquette(String codeEtiquette) throws DAOException;

	/**
	 * @return number of label in database
	 * @throws DAOException
	 */
	public int getTotalNumberLabels() throws DAOException;

	/**
	 * @param  etiquette etiquette to remove from database
	 * @throws DAOException
	 */
	public void supprimerEtiquette(Etiquette etiquette, boolean onlyDeleted) throws DAOException;

	/**
	 * @return                         List complete etiquette (archive not included)
	 * @throws DAOException
	 */
	public List<SimplePersistentEtiquette> listeSimplePersistentEtiquetteWithType(String identifiantTypeEtiquette, int firstStart) throws DAOException;

	/**
	 * @param  valeurCodeArticle
	 * @return                   List of article that have this code barre
	 * @throws DAOException
	 */
	public List<Article> donnerListArticleAyantEtiquetteParValeurCodeArticle(String valeurCodeArticle) throws DAOException;

	/**
	 * @param  valeurPartielle  AbstractChamp attribute's field value
	 * @param  cleTemplateChamp AbstractChamp attribute's field name
	 * @return             List of article that have attribute name field match value
	 * @throws DAOException
	 */
	public List<Article> donnerListArticleAyantEtiquetteParChamp(String valeurPartielle, String cleTemplateChamp) throws DAOException;

	public List<Article> donnerListArticleAyantEtiquetteParChampInsensitiveCase(String valeurPartielle, String cleTemplateChamp) throws DAOException;

	/**
	 *
	 * @return the maximum size allowed in request
	 */
	public int getTailleMaximumElementDansRequete() throws DAOException;

	/**
	 * Save a new etiquette
	 *
	 * @return                       newly saved etiquette
	 * @throws DAOException
	 */
	public Etiquette sauvegarderEtiquette(Article article, CodeArticle codeArticle, IdentiteEtiquette identiteEtiquette, EnumEtiquetteState state, FonctionnementEtiquette fonctionnementEtiquette, Date dateDeCreation, Date dateDeDerniereInit, Date dateDeDerniereEmission) throws DAOException;

	/**
	 * @param  codeArticle code article of the article to delete from database and put it historic
	 * @throws DAOException
	 */
	public void removeArticleAndSetToDeleted(CodeArticle codeArticle) throws DAOException;

	/**
	 * This no-argument overload differs from the one in IEtiquetteEnEmissionDAO, which removes a
	 * single given entry.
	 */
	public void supprimerEtiquetteEnEmission() throws DAOException;

	/**
	 *
	 * @param identifiant
	 * @param dateDeDerniereInit
	 * @throws DAOException
	 */
	public void updateEtiquetteDateDeDerniereInit(Integer identifiant, Date dateDeDerniereInit) throws DAOException;

	/**
	 *
	 * @param identifiant
	 * @param dateDeDerniereEmission
	 * @throws DAOException
	 */
	public void updateEtiquetteDateDeDerniereEmission(Integer identifiant, Date dateDeDerniereEmission) throws DAOException;

	/**
	 * Both parent interfaces declare this same signature; this one declaration implements both.
	 */
	@Override
	public List<Article> donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(Map<String, List<String>> champsEtValeurs) throws DAOException;

	/**
	 *
	 * @param identifiant
	 * @param persistentEtiquette
	 * @throws DAOException
	 */
	public void updateEtiquetteArticle(Integer identifiant, PersistentEtiquette persistentEtiquette) throws DAOException;

	/**
	 *
	 * @param universalCodeAdress
	 * @throws DAOException
	 */
	public void putEtiquetteToDeleted(String universalCodeAdress) throws DAOException;

	/**
	 * it remove label that don't have article to it, or for an unknown reason
	 * label that don't have an assiate type label
	 */
	public boolean fixCorruptedDatabase();

	/**
	 * @param requete
	 * @return
	 * @throws DAOException
	 */
	public IPagedEtiquetteList gimeShelfLabelListByQuery(String requete) throws DAOException;

	/**
	 * pagedList must be the handle returned by gimeShelfLabelListByQuery.
	 */
	public List<Etiquette> gimeShelfLabelList(IPagedEtiquetteList pagedList, int start, int taillePage) throws DAOException;

	/**
	 * get the etiquette en Emission line, required for
	 * one of the object int the ettiquette en emission
	 * @param etiquetteEnEmission etiquette we want en information
	 * @return information of the etiquette en emission object
	 * @throws DAOException
	 */
	public EtiquetteEnEmission getEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException;
	
	public void supprimerEtiquetteDayRepeatEnEmission() throws DAOException;
	
	/**
	 * get source of etiquette in emission
	 * @param identiteEtiquette
	 * @param numeroTransaction
	 * @return
	 * @throws DAOException
	 */
	public EnumSourceEmission getEtiquetteSource(IdentiteEtiquette identiteEtiquette, Long numeroTransaction) throws DAOException;

	public void backDayRepeatNotSendEtiquette() throws DAOException;

	/**
	 * get number of label in emission for a certain type
	 * @param sourceEmission source emission type
	 * @return number of label
	 * @throws DAOException
	 */
	public int donnerNombreEtiquetteEnEmission(EnumSourceEmission sourceEmission) throws DAOException;
}
