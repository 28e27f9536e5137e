/*
 * Provides TemplateLayoutPosition persistence entirely through inherited AbstractGenericDaoImpl
 * operations; the class only fixes the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateLayoutPositionDAO;
import com.daldetro.core.entite.template.TemplateLayoutPosition;

public class SpringHibernateTemplateLayoutPositionDaoImpl extends AbstractGenericDaoImpl<TemplateLayoutPosition, Integer> implements ITemplateLayoutPositionDAO {

}
