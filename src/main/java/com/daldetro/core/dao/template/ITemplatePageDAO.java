/*
 * Declares data access for TemplatePage entities keyed by Integer, with no extra methods.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplatePage;

public interface ITemplatePageDAO extends GenericDao<TemplatePage, Integer> {}
