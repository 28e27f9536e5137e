package com.daldetro.core.assistant;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.ChampHistorise;
import com.daldetro.core.service.article.TypeArticleModification;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HelperArticle
{
	public static ArticleHistorise creerArticleHistorise(Article article)
	{

		return new ArticleHistorise(article);
	}

	public static ChampHistorise creerChampHistorise(AbstractChamp abstractChamp)
	{
		final ChampHistorise champHistorise = new ChampHistorise();
		champHistorise.setFromChamp(abstractChamp);
		champHistorise.setDateCreation(new Timestamp(System.currentTimeMillis()));
		return champHistorise;
	}

	/**
	 * Returne la liste des champs modifiés entre l'article courant et l'article avec les nouvelles valeurs.
	 * 
	 * @param courant
	 * @param nouveau
	 */
	public static List<AbstractChamp> recupererListeChampsModifie(Article courant, Article nouveau)
	{
		final List<AbstractChamp> listChampModifies = new ArrayList<AbstractChamp>();
		Iterator<AbstractChamp> itNouveauChamp = nouveau.getChampListe().iterator();
		AbstractChamp nouveauChampCourant = null;
		AbstractChamp existantChampCourant = null;

		// on boucle sur les nouveaux champs de la liste et on compare avec les anciens champs de la liste
		while(itNouveauChamp.hasNext())
		{
			Iterator<AbstractChamp> itExistantChamp = courant.getChampListe().iterator();
			nouveauChampCourant = itNouveauChamp.next();
			boolean champExiste = false;
			while(itExistantChamp.hasNext())
			{
				existantChampCourant = itExistantChamp.next();
				if(nouveauChampCourant.donnerCle().equals(existantChampCourant.donnerCle()))
				{
					champExiste = true;
					// On compare les valeurs, une valeur nouvelle nulle alors que l'ancienne
					// ne l'est pas compte comme une modification
					if(((null != nouveauChampCourant.getValeur() && !nouveauChampCourant.getValeur().equals(
							existantChampCourant.getValeur())) || (null == nouveauChampCourant.getValeur() && null != existantChampCourant
							.getValeur())))
					{
						listChampModifies.add(nouveauChampCourant);
						break;
					}
				}
			}
			// le champ n'existait pas dans l'article courant
			if(!champExiste)
			{
				listChampModifies.add(nouveauChampCourant);
			}
		}
		return listChampModifies;
	}

	/**
	 * Détermine le type de modification d'un article en fonction de la liste des champs modifies.
	 * 
	 * @param listChampModifies
	 * @return
	 */
	public static TypeArticleModification recupererTypeDeModification(List<AbstractChamp> listChampModifies)
	{
		Iterator<AbstractChamp> itChamp = listChampModifies.iterator();
		boolean imprimable = false;
		boolean etiquetable = false;
		boolean demandeImpression = false;
		while(itChamp.hasNext())
		{
			AbstractChamp champCourant = itChamp.next();
			if(Boolean.TRUE.equals(champCourant.getTemplateChamp().getEstImprimable()))
			{
				imprimable = true;
				if(Boolean.TRUE.equals(champCourant.getTemplateChamp().getEstImprimeSiModifie()))
				{
					demandeImpression = true;
				}
			}
			if(Boolean.TRUE.equals(champCourant.getTemplateChamp().getEstMappeSurEtiquette()))
			{
				etiquetable = true;
			}
		}
		TypeArticleModification typeModification = TypeArticleModification.AUCUN;
		// S'il y a un mélange d'imprimable et d'étiquetable
		if(etiquetable && imprimable)
		{
			if(demandeImpression)
			{
				typeModification = TypeArticleModification.TOUS;
			}
			else
			{
				typeModification = TypeArticleModification.IMPRIMABLE_ETIQUETTE;
			}
			// Il n'y a que de l'étiquetage
		}
		else if(etiquetable)
		{
			typeModification = TypeArticleModification.ETIQUETTE;
			// il n'y a que des imprimable
		}
		else if(imprimable)
		{
			if(demandeImpression)
			{
				typeModification = TypeArticleModification.DEMANDE_IMPRESSION;
			}
			else
			{
				typeModification = TypeArticleModification.IMPRIMABLE;
			}
		}
		return typeModification;
	}
}
