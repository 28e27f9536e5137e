package com.daldetro.audit.entite;

import com.daldetro.commun.mixte.transfertobject.article.Article;

/**
 * Entite audit for an article
 *
 * @see com.daldetro.audit.entite.AuditHeader
 */

public class AuditArticle {
    
    /**  Associated article */
	private Article article;
	
	/**  If true, Indicate that the article is linked with an esl*/
	private boolean linkedWithEtiq;

	/**
	 * Public constructor
	 * @param article Associated article
	 * @param linkedWithEtiq if true, Indicate that the article is linked with an esl
	 * 
	 */
	public AuditArticle(Article article, boolean linkedWithEtiq){
		// Both values are kept as given: article may be null and is then printed as "null" by
		// toString.
		this.article=article;
		this.linkedWithEtiq = linkedWithEtiq;
	}
	
	/**
	 * @return the article
	 */
	public Article getArticle() {
		return article;
	}

	/**
	 * @param article the article to set
	 */
	public void setArticle(Article article) {
		this.article = article;
	}

	/**
	 * @return If true, Indicate that the article is linked with an esl
	 */
	public boolean isLinkedWithEtiq() {
		return linkedWithEtiq;
	}

	/**
	 * @param linkedWithEtiq If true, Indicate that the article is linked with an esl
	 */
	public void setLinkedWithEtiq(boolean linkedWithEtiq) {
		this.linkedWithEtiq = linkedWithEtiq;
	}

	@Override
	public String toString(){
		// The suffix appears only for articles linked with an ESL, so unlinked lines end right
		// after the article text.
		return "Article: "+article+((linkedWithEtiq)?" (linked with an ESL)":"");
	}

}
