/*
 * Provides TemplateAlternance persistence entirely through the inherited AbstractGenericDaoImpl
 * operations; the class only fixes the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateAlternanceDAO;
import com.daldetro.core.entite.template.TemplateAlternance;

public class SpringHibernateTemplateAlternanceDaoImpl extends AbstractGenericDaoImpl<TemplateAlternance, Integer>
                implements ITemplateAlternanceDAO {}
