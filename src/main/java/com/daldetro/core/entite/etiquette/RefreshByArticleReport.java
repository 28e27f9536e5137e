package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;

/**
 * Result of refreshing by article code: the base article code, an Information value and, depending
 * on the constructor, the article to refresh and the mode number.
 */
public class RefreshByArticleReport {

	public enum Information {
		/**
		 * Précise qu'aucun article n'a été trouvé en se basant sur le code article de base 
		 */
		NO_ARTICLE_FOR_ARTICLE_CODE, 
		/**
		 * Précise qu'aucune étiquette n'a été trouvé en se basant sur le code article de base 
		 */
		NO_SHELF_LABEL_FOR_ARTICLE_CODE, 
		/**
		 * Précise qu'aucune étiquette n'a été trouvé en se basant sur le code article de base qui réponde au filtre d'adresse et de mode 
		 */
		NO_SHELF_LABEL_SELECTED_FOR_ARTICLE_CODE, 
		/**
		 * Précise que l'étiquette a bien été rafraichit
		 */
		SHELF_LABEL_REFRESH
	}

	/**
	 * Report information
	 */
	private final Information information;

	/**
	 * Code article de base
	 */
	private final CodeArticle baseCodeArticle;

	/**
	 * Code article à rafraîchir, ou null.
	 */
	private final CodeArticle articleToUpdate;
	
	/**
	 * Numéro du mode et de l'étiquette, ou null.
	 */
	private final Integer numeroModeEtiquette;

	/**
	 * Contructeur
	 * 
	 * @param pBaseCodeArticle
	 * @param pInformation
	 */
	public RefreshByArticleReport(CodeArticle pBaseCodeArticle, Information pInformation) {
		// Report with no article to refresh; the article and mode number stay null.
		this.baseCodeArticle = pBaseCodeArticle;
		this.information = pInformation;
		this.articleToUpdate = null;
		this.numeroModeEtiquette = null;
	}

	/**
	 * Contructeur
	 * 
	 * @param pBaseCodeArticle
	 * @param pInformation
	 * @param pArticleToUpdate
	 */
	public RefreshByArticleReport(CodeArticle pBaseCodeArticle, Information pInformation, CodeArticle pArticleToUpdate) {
		// Report with an article to refresh but no mode number.
		this.baseCodeArticle = pBaseCodeArticle;
		this.information = pInformation;
		this.articleToUpdate = pArticleToUpdate;
		this.numeroModeEtiquette = null;
	}

	/**
	 * Constructeur
	 * 
	 * @param pBaseShelfLabelIdentifier
	 * @param pInformation
	 * @param pArticleToUpdate
	 * @param pNumeroModeEtiquette
	 */
	public RefreshByArticleReport(
			CodeArticle pBaseShelfLabelIdentifier, 
			Information pInformation, 
			CodeArticle pArticleToUpdate, 
			int pNumeroModeEtiquette) {
		
		// The first argument is stored as the base article code, the same field the other
		// constructors fill.
		this.baseCodeArticle = pBaseShelfLabelIdentifier;
		this.information = pInformation;
		this.articleToUpdate = pArticleToUpdate;
		// The int is boxed; only this constructor gives the mode number a value.
		this.numeroModeEtiquette = pNumeroModeEtiquette;
	}
	
	/**
	 * getCodeArticle
	 * 
	 * @return
	 */
	public CodeArticle getCodeArticle() {
		return baseCodeArticle;
	}

	/**
	 * getInformation
	 * 
	 * @return
	 */
	public Information getInformation() {
		return information;
	}

	/**
	 * getArticleToUpdate
	 * 
	 * @return
	 */
	public CodeArticle getArticleToUpdate() {
		return articleToUpdate;
	}
	
	/**
	 * getNumeroModeEtiquette
	 * 
	 * @return
	 */
	public Integer getNumeroModeEtiquette() {
		return numeroModeEtiquette;
	}
	
}
