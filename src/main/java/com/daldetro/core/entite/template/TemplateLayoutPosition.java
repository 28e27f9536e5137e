/*
 * Persistent entity that places a TemplateLayout at an (x, y) position, forwarding label and key
 * operations to that layout or logging an error when none is set. Both copy methods duplicate the
 * coordinates and id, deep-copy the layout, then register the new position with the copied layout
 * so the two-way link holds in the copy. The map-taking variant lets several positions share one
 * layout copy per layout id. A visit covers the position, then its layout, between start and end
 * callbacks.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TemplateLayoutPosition extends SesPersistentObject implements IDeepCopyAble, IVisitable {

	private static final long    serialVersionUID = 1L;
	private static final Logger  LOGGER           = Logger.getLogger(TemplateLayoutPosition.class);

	/**
	 * Starts as a fresh empty layout rather than null, so the null branches below only apply after
	 * setTemplateLayout(null).
	 */
	private TemplateLayout       templateLayout   = new TemplateLayout();
	private int                  posX             = 0;
	private int                  posY             = 0;

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public TemplateLayout getTemplateLayout() {
		return templateLayout;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public void setTemplateLayout(TemplateLayout templateLayout) {
		this.templateLayout = templateLayout;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		// Hash combines only the layout and the two coordinates, e.g. layout hash h, posX 2, posY
		// 3 gives (31*h + 2)*31 + 3.
		result = prime * result + ((templateLayout == null) ? 0 : templateLayout.hashCode());
		result = prime * result + posX;
		result = prime * result + posY;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// The superclass comparison decides first; layout and coordinates are compared only when
		// it passes.
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		TemplateLayoutPosition other = (TemplateLayoutPosition) obj;
		if (templateLayout == null) {
			if (other.templateLayout != null) return false;
		} else if (!templateLayout.equals(other.templateLayout)) return false;
		if (posX != other.posX) return false;
		if (posY != other.posY) return false;
		return true;
	}

	@Override
	public TemplateLayoutPosition deepCopy() {
		final TemplateLayoutPosition templateLayoutPositionCopy = new TemplateLayoutPosition();
		if (null != this.getId()) {
			templateLayoutPositionCopy.setId(this.getId());
		}
		templateLayoutPositionCopy.setPosX(this.posX);
		templateLayoutPositionCopy.setPosY(this.posY);
		if (templateLayout != null) {
			final TemplateLayout templateLayoutCopy = this.templateLayout.deepCopy();
			templateLayoutPositionCopy.setTemplateLayout(templateLayoutCopy);
			// Back-link: the copied layout records the copied position, mirroring the original
			// two-way link.
			templateLayoutCopy.addListeTemplateLayoutPosition(templateLayoutPositionCopy);
		}
		return templateLayoutPositionCopy;
	}

	public TemplateLayoutPosition deepCopy(Map<Integer, TemplateLayout> mapToTemplateLayout) {
		final TemplateLayoutPosition templateLayoutPositionCopy = new TemplateLayoutPosition();
		if (null != this.getId()) {
			templateLayoutPositionCopy.setId(this.getId());
		}
		templateLayoutPositionCopy.setPosX(this.posX);
		templateLayoutPositionCopy.setPosY(this.posY);
		if (templateLayout != null) {
			// Reuse the layout copy already made for the same id, if any
			TemplateLayout templateLayoutCopy = (null == this.templateLayout.getId()) ? null : mapToTemplateLayout.get(this.templateLayout.getId());
			if (null == templateLayoutCopy) {
				templateLayoutCopy = this.templateLayout.deepCopy();
				// Stored under the copy's id; when that matches the source layout id, a later
				// position on the same layout reuses this copy, e.g. positions A and B on layout 7
				// both attach to one copy of layout 7.
				mapToTemplateLayout.put(templateLayoutCopy.getId(), templateLayoutCopy);
			}
			// Each position copy is appended to the shared layout copy's list before the forward
			// link is set.
			templateLayoutCopy.addListeTemplateLayoutPosition(templateLayoutPositionCopy);
			templateLayoutPositionCopy.setTemplateLayout(templateLayoutCopy);
		}
		return templateLayoutPositionCopy;
	}

	public Set<TemplateLabel> getListeTemplateLabel() {
		if (null != templateLayout) {
			return this.templateLayout.getListeTemplateLabel();
		} else {
			// After logging, the method falls through and returns null, so callers must handle a
			// null label set.
			LOGGER.error("Le templateLayout du templateLayoutPosition" + this + " n'est pas défini");
		}
		return null;
	}

	/**
	 * With no layout the key is dropped and only an error is logged.
	 */
	public void setCle(final String cle) {
		if (null == templateLayout) {
			LOGGER.error("Le templateLayout du templateLayoutPosition" + this + " n'est pas défini");
		}
		else {
			templateLayout.setCle(cle);
		}
	}

	/**
	 * With no layout the label is dropped and only an error is logged.
	 */
	public void addTemplateLabel(TemplateLabel templateLabel) {
		if (null == templateLayout) {
			LOGGER.error("Le templateLayout du templateLayoutPosition" + this + " n'est pas défini");
		}
		else {
			templateLayout.addTemplateLabel(templateLabel);
		}
	}

	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		// Order is start on this position, recurse into the layout, then end on this position.
		visitor.startVisit(this);
		if (null != this.templateLayout) {			
			this.templateLayout.accept(visitor);
		}
		visitor.endVisit(this);
	}

}
