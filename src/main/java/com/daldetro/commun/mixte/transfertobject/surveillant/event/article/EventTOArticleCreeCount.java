/*
 * Statistic event for created articles, tagged with the article-creation count type and the
 * article domain. The int constructor passes its action value on to EventTOStatistic, and the
 * no-argument constructor passes none.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.article;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

public class EventTOArticleCreeCount extends EventTOStatistic{

	private static final long serialVersionUID = 1L;

	public EventTOArticleCreeCount (){
		super(EventTOConstante.TYPE_ARTICLE_CREE_COUNT, EventTOConstante.DOMAIN_ARTICLE);
	}

	/**
	 * Ajoute le nombre des articles définit par action
	 *
	 * @param action
	 */
	public EventTOArticleCreeCount (int action){
		// The action value goes to the superclass unchanged and is not checked here.
		super(EventTOConstante.TYPE_ARTICLE_CREE_COUNT, EventTOConstante.DOMAIN_ARTICLE, action);
	}
}
