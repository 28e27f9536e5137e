/*
 * Serializable list of Article items built on SesList; it adds no members beyond its serial
 * version ID.
 */
package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.list.SesList;

import java.io.Serializable;

/**
 * Liste d'articles.
 */
public class ArticleList extends SesList<Article> implements Serializable
{
    /**
     * Fixed ID, so serialized lists stay readable across builds.
     */
    private static final long serialVersionUID = 6377022428978232531L;
}
