/*
 * Provides TemplatePage persistence through the inherited AbstractGenericDaoImpl operations,
 * fixing only the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplatePageDAO;
import com.daldetro.core.entite.template.TemplatePage;

public class SpringHibernateTemplatePageDaoImpl extends AbstractGenericDaoImpl<TemplatePage, Integer> implements ITemplatePageDAO {

}
