/*
 * Provides TemplateLCD persistence through the inherited AbstractGenericDaoImpl operations, fixing
 * only the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateLcdDAO;
import com.daldetro.core.entite.template.TemplateLCD;

public class SpringHibernateTemplateLcdDaoImpl extends AbstractGenericDaoImpl<TemplateLCD, Integer> implements ITemplateLcdDAO {

}
