/*
 * Statistic event for deleted articles, using the deletion count type and the article domain. The
 * int constructor hands its action value to EventTOStatistic unchanged, and the no-argument
 * constructor passes none.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.article;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

public class EventTOArticleSupprimeCount extends EventTOStatistic{

	public EventTOArticleSupprimeCount (){
		super(EventTOConstante.TYPE_ARTICLE_SUPPRIME_COUNT, EventTOConstante.DOMAIN_ARTICLE);
	}

	/**
	 * Ajoute le nombre des articles définit par action
	 *
	 * @param action
	 */
	public EventTOArticleSupprimeCount (int action){
		super(EventTOConstante.TYPE_ARTICLE_SUPPRIME_COUNT, EventTOConstante.DOMAIN_ARTICLE, action);
	}

}
