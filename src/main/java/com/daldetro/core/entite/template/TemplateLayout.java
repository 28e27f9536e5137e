/*
 * Groups a key, a set of TemplateLabel objects and a set of TemplateLayoutPosition objects.
 * Positions are linked both ways through addListeTemplateLayoutPosition, while labels are added
 * without a back-link. deepCopy and accept reach only the labels. Positions take part in equality
 * and hashing only through their presence and count.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class TemplateLayout extends SesPersistentObject implements IDeepCopyAble, IVisitable {

	private static final long serialVersionUID = 1L;

	private Set<TemplateLabel> listeTemplateLabel = new LinkedHashSet<TemplateLabel>();
	/**
	 * Insertion-ordered set; addListeTemplateLayoutPosition is the way to fill it that also sets
	 * each position's layout.
	 */
	private Set<TemplateLayoutPosition> listeTemplateLayoutPosition = new LinkedHashSet<TemplateLayoutPosition>();

	private String cle;

	/**
	 * default constructor
	 */
	public TemplateLayout() {
		super();
	}

	/**
	 * A label equal to one already held is not added again, since the field is a set.
	 */
	public void addTemplateLabel(TemplateLabel templateLabel) {
		this.listeTemplateLabel.add(templateLabel);
	}

	public Set<TemplateLabel> getListeTemplateLabel() {
		return listeTemplateLabel;
	}

	public String getCle() {
		return cle;
	}

	public void setListeTemplateLabel(Set<TemplateLabel> listeTemplateLabel) {
		this.listeTemplateLabel = listeTemplateLabel;
	}

	public void setCle(String cle) {
		this.cle = cle;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// For example, two layouts with the same key, equal label sets and non-null position sets
		// get the same hash even when their ids differ.
		int result = 0;
		result = prime * result + ((cle == null) ? 0 : cle.hashCode());
		result = prime * result + ((listeTemplateLabel == null) ? 0 : listeTemplateLabel.hashCode());
		// only the presence of the position set counts, not its content
		result = prime * result + ((listeTemplateLayoutPosition == null) ? 0 : 548);
		// the id of the super class is deliberately left out of the hash
		result = prime * result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TemplateLayout other = (TemplateLayout) obj;
		// Positions count here only by size, so two layouts whose position sets each hold three
		// different positions still pass this check.
		if (listeTemplateLayoutPosition == null) {
			if (other.listeTemplateLayoutPosition != null) {
				return false;
			}
		} else if (listeTemplateLayoutPosition.size() != other.listeTemplateLayoutPosition.size()) {
			return false;
		}
		if (cle == null) {
			if (other.cle != null) {
				return false;
			}
		} else if (!cle.equals(other.cle)) {
			return false;
		}
		if (listeTemplateLabel == null) {
			if (other.listeTemplateLabel != null) {
				return false;
			}
		} else if (!listeTemplateLabel.equals(other.listeTemplateLabel)) {
			return false;
		}
		return true;
	}

	@Override
	public TemplateLayout deepCopy() {
		TemplateLayout layout = new TemplateLayout();
		layout.setCle(getCle());

		// The id is copied only when present; the copy keeps the empty position set from its field
		// initializer, so positions are not carried over.
		if (null != getId()) {
			layout.setId(getId());
		}

		if (null != listeTemplateLabel) {
			// The new set is attached before it is filled, and each label is deep-copied so the
			// copy shares no label with this layout.
			Set<TemplateLabel> copyListeTemplateLabel = new LinkedHashSet<TemplateLabel>();
			layout.setListeTemplateLabel(copyListeTemplateLabel);
			for (TemplateLabel label : listeTemplateLabel) {
				copyListeTemplateLabel.add(label.deepCopy());
			}
		}

		return layout;
	}

	public Set<TemplateLayoutPosition> getListeTemplateLayoutPosition() {
		return listeTemplateLayoutPosition;
	}

	public void setListeTemplateLayoutPosition(Set<TemplateLayoutPosition> listeTemplateLayout) {
		this.listeTemplateLayoutPosition = listeTemplateLayout;
	}

	/**
	 * Keeps both sides of the link: the position is made to point at this layout before it is
	 * hashed into the set, and setTemplateLayout is skipped when it already does.
	 */
	public void addListeTemplateLayoutPosition(TemplateLayoutPosition position) {
		if (position.getTemplateLayout() != this) {
			position.setTemplateLayout(this);
		}
		listeTemplateLayoutPosition.add(position);
	}

	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		// Only labels are visited, between the start and end calls; positions are never passed to
		// the visitor, and a null label set is skipped.
		visitor.startVisit(this);
		if (null != listeTemplateLabel) {
			for (TemplateLabel templateLabel : listeTemplateLabel) {
				templateLabel.accept(visitor);
			}
		}
		visitor.endVisit(this);
	}

}
