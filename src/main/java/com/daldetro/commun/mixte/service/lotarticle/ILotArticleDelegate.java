package com.daldetro.commun.mixte.service.lotarticle;

/**
 * Interface d'accés aux fonctionnalitées relative au Lot d'article 
 * <br/>- Gestion des lots d'articles
 * 
 *
 */
public interface ILotArticleDelegate extends INonAuthentifieLotArticleDelegate, IAuthentifieLotArticleDelegate
{
   
}
