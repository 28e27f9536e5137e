package com.daldetro.commun.mixte.referenciel.article;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

import java.util.List;

/**
 * article item helper to get generic field and article.
 * 
 */
public class ArticleHelper {
	/** item state field */
	public static final String CHAMP_ETAT_ARTICLE = "ETAT_ARTICLE";
	public static final String TEXTE_ETAT_ARTICLE_UNKNOWN = "UNKNOWN";
	public static final String CHAMP_LIBELLE = "LIBELLE";
	public static final String CHAMP_EAN = "EAN";
	public static final String CHAMP_CODE_PRODUIT = "CODE_PRODUIT";
	public static final String CHAMP_PRIXPRINCIPAL = "PRIXPRINCIPAL";
	public static final String CHAMP_TYPE_CODE_ARTICLE = "TYPECODEARTICLE";
	public static final String CHAMP_NON_DEFINI = "UNDEFINED_FIELD";
	
	
	/** mode etiquette */
	public static final String CHAMP_MODE_ETIQUETTE = "MODE_ETIQUETTE";
	/** mode etiquette driver oblig */
	public static final int DRIVER_MODE_ETIQUETTE = 1;

	
	
	/** item date of application field */
	public static final String CHAMP_DATE_APPLICATION = "DATE_APPLICATION";

	/**
	 * return true if the field pass is item name
	 * @param champ is field to test
	 * @return true if item name else false
	 */
	public static boolean isItemName(AbstractChamp champ) {
		// A null field is not an item name.
		if(null != champ)
			return CHAMP_LIBELLE.equals(champ.getTemplateChamp().getCle());
		return false;
	}
	
	/**
	 * return true if fieldTemplate key isitemName (see constants)
	 * @param champTemplate is field to test
	 * @return true if item name else false
	 */
	public static boolean isItemName(TemplateChamp champTemplate){
		if(null != champTemplate)
			return ArticleHelper.CHAMP_LIBELLE.equals(champTemplate.getCle());
		return false;
	}
	
	/**
	 * The field must not be null, unlike isItemName. It is true only when its template key is
	 * "EAN".
	 */
	public static boolean isItemCode(AbstractChamp champ) {
		return CHAMP_EAN.equals(champ.getTemplateChamp().getCle());
	}
	
	/**
	 * The template must not be null. It is true only when its key is "EAN".
	 */
	public static boolean isItemCode(TemplateChamp champTemplate){
		return CHAMP_EAN.equals(champTemplate.getCle());
	}
	
	/**
	 * @param article an article
	 * @return true if article isn't known else false
	 */
	public static boolean isUnknown(Article article) {
		// The constant is on the left, so a field with no value (null) gives false, not an
		// exception.
		return TEXTE_ETAT_ARTICLE_UNKNOWN.equals(article.getValueChamp(CHAMP_ETAT_ARTICLE));
	}
		
	/**
	 * return item name of article
	 * @param article a article
	 * @return item name
	 */
	public static String getItemName(Article article) {
		return article.getValueChamp(CHAMP_LIBELLE);
	}
	
	/**
	 * return true si typeCode is in enum
	 * @param typeCode type bar code to test
	 * @return true if is in enum else false
	 * @see EnumTypeCodeArticle
	 */
	public static boolean isTypeCodeArticle(String typeCode){
		// This matches the identity tag ("A", "B", ...), not the enum name. "?" (INCONNU) counts
		// as a valid type, while null or an unlisted tag gives false.
		for(EnumTypeCodeArticle type : EnumTypeCodeArticle.values())
			if(type.getIdentity().toString().equals(typeCode))
				return true;
		return false;
	}
	
	/**
	 * @return chaine tag UNKNOWN for item article
	 */
	public static String getUnknownValue(Article article) {
		// For example, a code value 123 gives "<! 123 !>". A null article or a null code article
		// gives "UNKNOWN".
		if(null != article && null != article.getCodeArticle())
			return "<! "+article.getCodeArticle().getValeur()+" !>";
		return TEXTE_ETAT_ARTICLE_UNKNOWN;
	}

	/**
	 * Copie un article et son code article.
	 * 
	 * @param articleACopier l'article à copier.
	 * @return la copie.
	 * @throws CloneNotSupportedException
	 */
	public static Article copieArticleAvecCloneChamps(Article articleACopier) throws CloneNotSupportedException {

		// L'article à copie.
		Article copieDArticle;

		// On instancie la copie.
		copieDArticle = new Article();

		// On copie les éléments de l'article à copier.
		copieDArticle.setId(articleACopier.getId());
		// Only the code article is cloned. The product code and the template are passed on as they
		// are, not cloned here.
		copieDArticle.setCodeArticle((CodeArticle) articleACopier.getCodeArticle().clone());
		copieDArticle.setCodeProduit(articleACopier.getCodeProduit());
		copieDArticle.setTemplateArticle(articleACopier.getTemplateArticle());

		// On copie les champs de l'article.
		List<AbstractChamp> listeDeChamps = articleACopier.getChampListe();
		// Cloned fields are added to the list returned by the new article, so this relies on that
		// list being live and mutable. Each field is cloned one by one.
		List<AbstractChamp> listeDeChampsCopie = copieDArticle.getChampListe();
		for (AbstractChamp champ : listeDeChamps)
			listeDeChampsCopie.add((AbstractChamp) champ.clone());

		return copieDArticle;
	}
}
