/*
 * Provides TemplateSegmentLCD persistence through the inherited AbstractGenericDaoImpl operations;
 * its explicit constructor does nothing beyond calling the superclass constructor.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateSegmentLcdDAO;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

public class SpringHibernateTemplateSegmentLcdDaoImpl extends AbstractGenericDaoImpl<TemplateSegmentLCD, Integer> implements ITemplateSegmentLcdDAO {

    public SpringHibernateTemplateSegmentLcdDaoImpl() {
        super();
    }

}
