package com.daldetro.core.service.impression.impl;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;

/**
 * {@link IVisitor} qui ajoute un {@link ExtendedPattern} par defaut aux
 * {@link TemplateLabel} qui n'en ont pas.
 */
public class TemplateStickerCleaner implements IVisitor {

	@Override
	public boolean endVisit(IVisitable visitable) throws VisitorException {

		// endVisit does no work and always returns false.
		return false;
	}

	@Override
	public boolean startVisit(IVisitable visitable) throws VisitorException {
		if (visitable instanceof TemplateLabel) {
			TemplateLabel templateLabel = (TemplateLabel) visitable;
			// let's add a default pattern in case there is none
			if (null == templateLabel.getExtendedPattern()) {
				// Only a missing pattern is replaced. A label that already has one keeps it
				// unchanged.
				templateLabel.setExtendedPattern(new ExtendedPattern());
			}
		}
		// Returns true for every visitable, whether or not it is a TemplateLabel.
		return true;
	}

}
