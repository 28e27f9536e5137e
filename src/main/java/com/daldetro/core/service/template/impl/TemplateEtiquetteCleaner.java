/*
 * A visitor that tidies a label template tree as it walks it. On each LCD segment it puts an empty
 * ExtendedPattern where the pattern is null and turns the two memory identifiers from empty
 * strings into null. On each page it replaces the page type with its own deep copy. startVisit
 * returns true for every node and endVisit returns false; what those flags mean is up to the
 * walking code.
 */
package com.daldetro.core.service.template.impl;

import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

public class TemplateEtiquetteCleaner implements IVisitor {
    @Override
	public boolean startVisit(final IVisitable templateVisitable) {
        if (templateVisitable instanceof TemplateSegmentLCD) {
            final TemplateSegmentLCD templateSegmentLCD = (TemplateSegmentLCD) templateVisitable;
            if (null == templateSegmentLCD.getExtendedPattern()) {
                templateSegmentLCD.setExtendedPattern(new ExtendedPattern());
            }
            // A blank identifier and a missing one both end up as null, so later code only has to
            // test for null.
            if ("".equals(templateSegmentLCD.getIdMemoire())) {
                templateSegmentLCD.setIdMemoire(null);
            }
            if ("".equals(templateSegmentLCD.getIdMemoireIntermediaire())) {
                templateSegmentLCD.setIdMemoireIntermediaire(null);
            }
        }
        if (templateVisitable instanceof TemplatePage) {
            final TemplatePage templatePage = (TemplatePage) templateVisitable;
            // The deep copy gives this page its own page type instance, so later edits to it don't
            // reach any object that held the old reference.
            if (null != templatePage.getTypePage()) {
                templatePage.setTypePage(templatePage.getTypePage().deepCopy());
            }
        }
        return true;
    }

    @Override
	public boolean endVisit(final IVisitable templateVisitable) {
        return false;
    }
}
