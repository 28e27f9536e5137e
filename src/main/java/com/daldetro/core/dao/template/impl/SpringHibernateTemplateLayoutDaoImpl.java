/*
 * Provides TemplateLayout persistence entirely through inherited AbstractGenericDaoImpl
 * operations; the class only fixes the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateLayoutDAO;
import com.daldetro.core.entite.template.TemplateLayout;

public class SpringHibernateTemplateLayoutDaoImpl extends AbstractGenericDaoImpl<TemplateLayout, Integer> implements
                ITemplateLayoutDAO {

}
