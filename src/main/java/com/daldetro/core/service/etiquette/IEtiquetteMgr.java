package com.daldetro.core.service.etiquette;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.dao.etiquette.EtiquetteEnEmission;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.dao.etiquette.IPagedEtiquetteList;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Label manager. Because it extends the day-repeat contract, implementations must also supply
 * supprimerEtiquetteDayRepeat and the no-argument mettreTouteEtiquetteEnEmission.
 */
public interface IEtiquetteMgr extends IEtiquetteMgrDayRepeat {

	/**
	 * Creation d'une etiquette.
	 * @param identiteEtiquette
	 * @param fonctionnementEtiquette
	 * @param article
	 * @param initialisationParameters
	 * @param dateDeCreation
	 * @param printInformation
	 * @return
	 * @throws EtiquetteException
	 */
	ShelfLabelInitialization creerEtiquette(
			IdentiteEtiquette identiteEtiquette,
			FonctionnementEtiquette fonctionnementEtiquette, Article article,
			ShelfLabelInitialisationParameters initialisationParameters, Date dateDeCreation, 
			PrintInformation printInformation)
			throws EtiquetteException;

	/**
	 * @param codeArticle
	 * @return la liste d'etiquette associee à ce code article
	 * @throws EtiquetteException
	 */
	List<Etiquette> listeEtiquette(CodeArticle codeArticle) throws EtiquetteException;
	
	/**
	 * @param firstStart
	 * @return la liste des etiquettes persistantes simples
	 * @throws EtiquetteException
	 */
	List<SimplePersistentEtiquette> listeSimplePersistentEtiquette(int firstStart) throws EtiquetteException;


	/**
	 * @param concatTypeCodeEtiquette
	 * @param firstStart
	 * @return la liste des etiquettes persistantes simples du type donne
	 * @throws EtiquetteException
	 * @throws TemplateException 
	 */
	List<SimplePersistentEtiquette> 
		listeSimplePersistentEtiquetteWithType(String concatTypeCodeEtiquette, int firstStart)
			throws EtiquetteException, TemplateException;


	/**
	 * @param transactionKey
	 * @return
	 * @throws EtiquetteException
	 */
	int reemettreEmissionEnAttente(long transactionKey)
			throws EtiquetteException;
	
	/**
	 * @param valeur
	 * @return la liste d'articles ayant un code article contenant la valeur
	 * @throws EtiquetteException
	 */
	ArticleList donnerListArticleParValeurArticlePartiel(String valeur) throws EtiquetteException;

	/**
	 * @param libelle
	 * @return la liste d'articles ayant un champ libelle contenant le libelle
	 * @throws EtiquetteException
	 */
	ArticleList donnerListArticleParChampLibellePartiel(String libelle) throws EtiquetteException;

	/**
	 * lecture du nombre d'etiquette en emission
	 * @return
	 * @throws EtiquetteException
	 */
	int getNombreEtiquetteEnEmission() throws EtiquetteException;
	
	/**
	 * Supprimer l'etiquette associee a l'article passe en parametre.
	 * @param article
	 * @throws EtiquetteException
	 */
	void performArticleSupprime(Article article) throws EtiquetteException;

	/**
	 * Attention ancienArticle est seulement utilise pour recherche l'article persistant associe 
	 * apres nouvelArticle permet juste la maj des modifications.
	 * @param ancienArticle
	 * @param nouvelArticle
	 * @throws EtiquetteException
	 */
	void performArticleModifie(Article ancienArticle, Article nouvelArticle) throws EtiquetteException;
	
	/**
	 * Takes an EmissionTO, while IEmissionListener's method of the same name takes an event, so
	 * the two are distinct methods.
	 */
	void performEmissionEnvoyee(EmissionTO emission) throws EtiquetteException;

	/**
	 * Takes the DAO-level EtiquetteEnEmission, while IEmissionListener's method of the same name
	 * takes an event.
	 */
	void performMettreEtiquetteEmission(
			EtiquetteEnEmission etiquetteEnEmission)
			throws EtiquetteException;

	/**
	 * Returns a long key, the same kind of key that reemettreEmissionEnAttente takes.
	 */
	long donnerMaxTransactionKeyEtiquetteEnEmission() throws EtiquetteException;

	/**
	 * Préparation de l'émission du fichier DayRepeat selon le paramétrage
	 * 
	 * @throws EtiquetteException
	 */
	void envoieDayRepeatSiActive() throws EtiquetteException;

	/**
	 * supprime les attributs nécessaires à l'émission
	 * 
	 * @throws EtiquetteException
	 */
	void supprimerEmission() throws EtiquetteException;

	/**
	 * supprime les attributs nécessaires à l'émission standard
	 * @throws EtiquetteException
	 */
	void supprimerEmissionStandard() throws EtiquetteException;

	
	/**
	 * supprime les attributs nécessaires à l'émission day repeat
	 * @throws EtiquetteException
	 */
	void supprimerEmissionDayRepeat() throws EtiquetteException;
	

	/**
	 * Mettre en EmissionDerniere, après avoir passé depuis l'émission en attente
	 * 
	 * @param sourceEmission
	 * @throws EtiquetteException
	 */
	void mettreTouteEtiquetteEnEmission(EnumSourceEmission sourceEmission) throws EtiquetteException;
	
	/**
	 * Mettre en EmissionDerniere, après avoir passé depuis l'émission en attente
	 * 
	 * selon la sélection des types d'étiquette
	 * 
	 * @param valuesTypeCodeEtiquette
	 * @param sourceEmission
	 * @throws EtiquetteException
	 */
	public void mettreSelectedTypesEtiquetteEnEmission(List<String> valuesTypeCodeEtiquette,
			EnumSourceEmission sourceEmission)
			throws EtiquetteException;
	
	/**
	 * @param articleCode
	 * @throws EtiquetteException
	 */
	void updateEtiquette(CodeArticle articleCode) throws EtiquetteException;

	/**
	 * @return
	 * @throws EtiquetteException
	 */
	int getTotalNumberLabels() throws EtiquetteException;

	/**
	 * 
	 * @return etiquette possedant une liste Article
	 * @throws EtiquetteException 
	 */
	Etiquette transformShelfLabelJoafipToEtiquette(ShelfLabelForJoafip p_shelfLabel) throws EtiquetteException;

	/**
	 * 
	 * Attention a l'ordre des types de listes dans la HashMap
	 * Attention a l'insensibilite de la case des noms de champs
	 * 
	 * @param clesTemplateChampsValeursPartielles
	 * @return
	 * @throws EtiquetteException 
	 */
	ArticleList donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(
			Map<String, List<String>> clesTemplateChampsValeursPartielles) throws EtiquetteException;

	
	/**
	 * Suppression des etiquettes selon les adresses d'ecran.
	 * 
	 * @param codeEtiquette
	 * @param serialNumber
	 * @throws EtiquetteException 
	 */
	void deleteEtiquetteByAddress(
			String codeEtiquette, String serialNumber) throws EtiquetteException;

	/**
	 * Fixer l'association article etiquette unique (null en trop et doublon)
	 */
	boolean fixDatabaseConsistency();
	
	/**
	 * Builds a paged list from a query. Pass the result to gimeShelfLabelList to read it one page
	 * at a time.
	 */
	IPagedEtiquetteList gimeShelfLabelListByQuery(String query)
			throws EtiquetteException;
	
	/**
	 * Reads up to size labels beginning at start from a list obtained through
	 * gimeShelfLabelListByQuery.
	 */
	List<Etiquette> gimeShelfLabelList(IPagedEtiquetteList etiquettePagedList,int start, int size)
			throws EtiquetteException;

	/**
	 * Unlike most counters here, this one declares no checked exception.
	 */
	int getNombreEtiquetteDayRepeat();
	
	/**
	 * Remaining day-repeat count. Unlike getNombreEtiquetteDayRepeat, this may throw
	 * EtiquetteException.
	 */
	int getNombreEtiquetteDayRepeatRest() throws EtiquetteException;

	/**
	 * Setter paired with getNombreEtiquetteDayRepeat.
	 */
	void setNombreEtiquetteDayRepeat(int value);

	EtiquetteEnEmission getEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws EtiquetteException;
	
	/**
	 * Overload without an EnumSourceEmission. The two-argument version also receives the emission
	 * source.
	 */
	void mettreSelectedTypesEtiquetteEnEmission(List<String> pCondidatTypesEtiquetteChecked)
			throws EtiquetteException;

	/**
	 * Declares DAOException rather than EtiquetteException, so callers receive persistence errors
	 * unwrapped.
	 */
	void finishDayRepeat() throws DAOException;
	
	int getNombreEtiquetteDayRepeatEnEmission() throws EtiquetteException;
	
	/**
	 * Total day-repeat count. It declares no checked exception.
	 */
	int getNombreEtiquetteDayRepeatTotal();
}
