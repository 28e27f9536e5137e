/*
 * Declares data access for TemplateLabel entities keyed by Integer, adding nothing to GenericDao.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.technical.dao.GenericDao;

public interface ITemplateLabelDAO extends GenericDao<TemplateLabel, Integer> {}
