/*
 * Supplies the generic DAO operations for AbstractChamp entities keyed by Integer, adding nothing
 * of its own.
 */
package com.daldetro.core.dao.article.impl.mapping;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.article.ChampDAO;

public class ChampDAOImpl extends AbstractGenericDaoImpl<AbstractChamp, Integer> implements ChampDAO
{
}
