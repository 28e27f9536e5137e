/*
 * Declares data access for TemplateLayout entities keyed by Integer, adding nothing to GenericDao.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplateLayout;

public interface ITemplateLayoutDAO extends GenericDao<TemplateLayout, Integer> {}
