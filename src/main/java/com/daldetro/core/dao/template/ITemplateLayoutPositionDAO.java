/*
 * Declares data access for TemplateLayoutPosition entities keyed by Integer, adding nothing to
 * GenericDao.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplateLayoutPosition;

public interface ITemplateLayoutPositionDAO extends GenericDao<TemplateLayoutPosition, Integer> {}
