package com.daldetro.commun.mixte.transfertobject.surveillant.event.article;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * Counts modified articles. Both constructors pass the same pair, so keep them in step.
 */
public class EventTOArticleModifieCount extends EventTOStatistic{

	public EventTOArticleModifieCount (){
		super(10, 3);
	}

	/**
	 * Ajoute le nombre des articles définit par action
	 *
	 * @param action
	 */
	public EventTOArticleModifieCount (int action){
		super(10, 3, action);
	}

}
