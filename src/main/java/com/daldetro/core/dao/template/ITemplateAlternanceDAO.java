/*
 * Declares data access for TemplateAlternance entities keyed by Integer, adding nothing to
 * GenericDao.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplateAlternance;

public interface ITemplateAlternanceDAO extends GenericDao<TemplateAlternance, Integer> {}
