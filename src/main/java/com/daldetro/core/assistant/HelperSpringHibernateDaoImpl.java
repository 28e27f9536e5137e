package com.daldetro.core.assistant;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HelperSpringHibernateDaoImpl
{

	/**
	 * Ajoute a la requete les conditions sur les cles de template champ et leurs valeurs partielles.
	 * 
	 * @param clesTemplateChampsValeursPartielles
	 * @param requeteArticle
	 */
	public static void fillRequestForSearch(Map<String, List<String>> clesTemplateChampsValeursPartielles, StringBuilder requeteArticle)
	{
		requeteArticle.append(" where");
		int iter = 0;
		String cleTemplatechamp;
		List<String> champValueList;
		for(Iterator<String> it = clesTemplateChampsValeursPartielles.keySet().iterator(); it.hasNext();)
		{
			if(iter != 0)
			{
				requeteArticle.append(" and");
			}
			cleTemplatechamp = it.next();
			requeteArticle.append(" champ" + (iter) + ".templateChamp.cle='");
			requeteArticle.append(echapperApostrophes(cleTemplatechamp));
			requeteArticle.append("'");

			champValueList = clesTemplateChampsValeursPartielles.get(cleTemplatechamp);
			// parcours des valeurs partielles associées au champ
			for(String champValueCurrent : champValueList)
			{
				requeteArticle.append(" and lower(champ" + (iter) + ".valeur) like lower('%");
				requeteArticle.append(echapperApostrophes(champValueCurrent));
				requeteArticle.append("%')");
			}

			iter++;
		}
	}

	// double les apostrophes pour qu'une valeur ne puisse pas sortir du litteral de la requete
	private static String echapperApostrophes(String valeur)
	{
		return valeur == null ? null : valeur.replace("'", "''");
	}

}
