/*
 * Declares data access for TemplateLCD entities keyed by Integer, with no extra methods.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.core.entite.template.TemplateLCD;

public interface ITemplateLcdDAO extends GenericDao<TemplateLCD, Integer> {}
