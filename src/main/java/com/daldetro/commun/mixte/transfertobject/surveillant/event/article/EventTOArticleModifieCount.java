/*
 * Statistic event for modified articles, built like the creation count with the modification count
 * type and the article domain. Only the int constructor forwards an action value to
 * EventTOStatistic.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.article;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

public class EventTOArticleModifieCount extends EventTOStatistic{

	public EventTOArticleModifieCount (){
		super(EventTOConstante.TYPE_ARTICLE_MODIFIE_COUNT, EventTOConstante.DOMAIN_ARTICLE);
	}

	/**
	 * Ajoute le nombre des articles définit par action
	 *
	 * @param action
	 */
	public EventTOArticleModifieCount (int action){
		super(EventTOConstante.TYPE_ARTICLE_MODIFIE_COUNT, EventTOConstante.DOMAIN_ARTICLE, action);
	}

}
