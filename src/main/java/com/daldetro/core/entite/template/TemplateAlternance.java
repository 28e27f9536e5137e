/*
 * Holds one alternance step of an LCD template: a duration, two screen numbers and an ordered set
 * of LCD segment templates. It is the middle level of the template tree, held in TemplateLCD's
 * list and holding TemplateSegmentLCD objects. Its deepCopy and accept methods recurse into those
 * segments. Equality and hashing cover the inherited state, the three numbers and the segment set.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TemplateAlternance extends SesPersistentObject implements Serializable, IVisitable, IDeepCopyAble {

	private static final long serialVersionUID = -1448952013236355330L;
	private long dureeAlternance;

	/**
	 * A LinkedHashSet keeps segments in insertion order for printing, copying and visiting, and
	 * drops a segment equal to one already present.
	 */
	private Set<TemplateSegmentLCD> listeTemplateSegmentLCD = new LinkedHashSet<TemplateSegmentLCD>();
	private int idTemplateScreenG4;
	private int numScreenMemoryG4;

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("id=").append(getId());
		stringBuilder.append(", dureeAlternance=").append(dureeAlternance);
		stringBuilder.append("\n\tListe Template Alternance:\n");
		// A null set is printed as Null instead of failing, so toString works on a half-built
		// entity.
		if (null == listeTemplateSegmentLCD) {
			stringBuilder.append("\t\tNull\n");
		} else {
			for (TemplateSegmentLCD segmentLCD : listeTemplateSegmentLCD) {
				stringBuilder.append("\t\t[");
				stringBuilder.append(segmentLCD);
				stringBuilder.append("]\n");
			}
		}
		return stringBuilder.toString();
	}

	public Set<TemplateSegmentLCD> getListeTemplateSegmentLCD() {
		return listeTemplateSegmentLCD;
	}

	public long getDureeAlternance() {
		return dureeAlternance;
	}

	public int getIdTemplateScreenG4() {
		return idTemplateScreenG4;
	}

	public int getNumScreenMemoryG4() {
		return numScreenMemoryG4;
	}

	public void setListeTemplateSegmentLCD(Set<TemplateSegmentLCD> listeTemplateSegmentLCD) {
		this.listeTemplateSegmentLCD = listeTemplateSegmentLCD;
	}

	public void setDureeAlternance(long dureeAlternance) {
		this.dureeAlternance = dureeAlternance;
	}

	public void setIdTemplateScreenG4(int idTemplateScreenG4) {
		this.idTemplateScreenG4 = idTemplateScreenG4;
	}

	public void setNumScreenMemoryG4(int idPageG4) {
		this.numScreenMemoryG4 = idPageG4;
	}

	@Override
	public TemplateAlternance deepCopy() {
		TemplateAlternance ret = new TemplateAlternance();
		ret.dureeAlternance = dureeAlternance;
		ret.idTemplateScreenG4 = idTemplateScreenG4;
		ret.numScreenMemoryG4 = numScreenMemoryG4;

		// setId is called only when an id exists; segments are then deep-copied one by one into
		// the copy's own set, so the two entities share no segment.
		if (getId() != null) {
			ret.setId(getId());
		}
		for (TemplateSegmentLCD valeurElementTemplate : listeTemplateSegmentLCD) {
			TemplateSegmentLCD deepCopy = valeurElementTemplate.deepCopy();
			ret.listeTemplateSegmentLCD.add(deepCopy);
		}

		return ret;
	}

	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		// Visits depth-first: the visitor sees this alternance, then each segment in set order,
		// then the end call for this alternance.
		visitor.startVisit(this);
		for (TemplateSegmentLCD templateSegmentLCD : listeTemplateSegmentLCD) {
			templateSegmentLCD.accept(visitor);
		}
		visitor.endVisit(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit duration into an int by xoring its two halves; for a duration of 5 the
		// high half is 0, which gives 5.
		result = prime * result + (int) (dureeAlternance ^ (dureeAlternance >>> 32));
		result = prime * result + numScreenMemoryG4;
		result = prime * result + idTemplateScreenG4;
		result = prime * result + ((listeTemplateSegmentLCD == null) ? 0 : listeTemplateSegmentLCD.hashCode());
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
		TemplateAlternance other = (TemplateAlternance) obj;
		if (dureeAlternance != other.dureeAlternance) {
			return false;
		}
		if (numScreenMemoryG4 != other.numScreenMemoryG4) {
			return false;
		}
		if (idTemplateScreenG4 != other.idTemplateScreenG4) {
			return false;
		}
		// Set equality ignores order, so two alternances holding the same segments added in
		// different orders are equal.
		if (listeTemplateSegmentLCD == null) {
			if (other.listeTemplateSegmentLCD != null) {
				return false;
			}
		} else if (!listeTemplateSegmentLCD.equals(other.listeTemplateSegmentLCD)) {
			return false;
		}
		return true;
	}
}
