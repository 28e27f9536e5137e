package com.daldetro.commun.mixte.transfertobject.template;

import com.daldetro.commun.technical.dao.AbstractIdGenerator;

/**
 * Dedicated id generator used for the TemplateChamp hibernate table.
 *
 */
public class TemplateChampIdGenerator extends AbstractIdGenerator<TemplateChamp> {

}
