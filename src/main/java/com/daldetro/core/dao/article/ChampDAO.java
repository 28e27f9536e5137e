package com.daldetro.core.dao.article;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.technical.dao.GenericDao;

/**
 * DAO for Champ.
 */
public interface ChampDAO extends GenericDao<AbstractChamp, Integer> {

}
