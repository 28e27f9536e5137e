package com.daldetro.core.entite.article.event;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.core.service.article.TypeArticleModification;

/**
 * Event carrying an article before and after a change, the kind of change and a back-office file
 * id. None of these values is checked, and any may be null.
 */
public class EventArticleModifie extends SesEventObject {

    private static final long serialVersionUID = 1L;
    
    private Article oldArticle;
    private Article newArticle;
    private String boFileId;
    private TypeArticleModification modificationType;
    
    /**
     * Sets only the source and this class's fixed integers for SesEventObject. The four fields
     * stay null until they are assigned.
     */
    protected EventArticleModifie(Object source) {
        super(source, 5, 3, 4);
    }

    /**
     * Creates a new EventArticleModifie object.
     *
     * @param source artileManager
     * @param articleVOA
     * @param articleVON
     * @param typeArticleModification représente le type de modification effectuer sur l'article
     * @param boFileId String représente l'identifiant du fichier de la backoffice qui
     * 	va modifier l'article
	 * @see TypeArticleModification
     */
    public EventArticleModifie(Object source, Article articleVOA,Article articleVON, TypeArticleModification typeArticleModification, String boFileId) {
        // Delegates so the base-class arguments are set in one place for both constructors.
        this(source);
        this.oldArticle=articleVOA;
        this.newArticle=articleVON;
        this.modificationType=typeArticleModification;
        this.boFileId = boFileId;
        
    }

    public Article getOldArticle() {
        return this.oldArticle;
    }

    public Article getNewArticle() {
        return this.newArticle;
    }

    public TypeArticleModification getModificationType() {
        return this.modificationType;
    }

    /**
     * There is no setter, so the file id can only come from the public constructor.
     */
    public String getBoFileId() {
        return this.boFileId;
    }

	/**
	 * Accesseur en écriture mise à jour du champ
	 * <code>oldArticle</code>.
	 * 
	 * @param articleVOA article qui va être mis à jour
	 */
	public void setOldArticle(Article articleVOA) {
		this.oldArticle = articleVOA;
	}

	/**
	 * Accesseur en écriture mise à jour du champ
	 * <code>newArticle</code>.
	 * 
	 * @param articleVON nouvel article modifié
	 */
	public void setNewArticle(Article articleVON) {
		this.newArticle = articleVON;
	}

	/**
	 * Accesseur en écriture mise à jour du champ
	 * <code>modificationType</code>.
	 * 
	 * @param typeModification type de changement
	 */
	public void setModificationType(TypeArticleModification typeModification) {
		this.modificationType = typeModification;
	}

}
