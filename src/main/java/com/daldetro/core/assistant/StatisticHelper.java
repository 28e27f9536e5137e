package com.daldetro.core.assistant;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

import java.util.HashMap;
import java.util.Map;

/**
 * Assistant permettant de gérer des statistiques.
 * 
 */
public class StatisticHelper {

	/**
	 * Permet de retourner une map composée de la valeur du champ en fonction de
	 * son template.
	 * 
	 * @param article
	 *            L'article pour lequel on associer les valeurs en fonction de
	 *            leurs champs.
	 * @return La map associant les champs à leurs valeurs.
	 */
	public static Map<TemplateChamp, String> gimeTemplateChampValueMap(Article article) {
		Map<TemplateChamp, String> statisticMap = new HashMap<TemplateChamp, String>();
		// Fields sharing the same template field overwrite each other, so only the last value is
		// kept.
		for (AbstractChamp champ : article.getChampListe()) {
			statisticMap.put(champ.getTemplateChamp(), champ.getValeur());
		}
		return statisticMap;
	}
}
