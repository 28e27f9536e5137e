package com.daldetro.core.service.article.impl;

import com.daldetro.core.dao.article.IArticleDAO;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;

/**
 * 
 * AbstractArticleMgr est la classe de base pour tous les mangers d'articles.
 */
public abstract class AbstractArticleMgr extends AbstractDAOMgr<IArticleDAO> implements IArticleMgr {
}
