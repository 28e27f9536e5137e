/*
 * Declares data access for TemplateSegmentLCD entities keyed by Integer, adding nothing to
 * GenericDao.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

public interface ITemplateSegmentLcdDAO extends GenericDao<TemplateSegmentLCD, Integer> {}
