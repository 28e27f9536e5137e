/*
 * Persistent template page holding a default-page flag, a page type that supplies the display mode
 * and timed-display flag, a sequence number, a description, a page-change duration and an
 * insertion-ordered set of TemplateLCD elements. indexOf locates an element by iteration order,
 * and toString dumps the fields followed by each element. deepCopy builds a page with its own copy
 * of the type and of every element. A visit covers the page and then each element in set order.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TemplatePage extends SesPersistentObject implements Serializable, IDeepCopyAble, IVisitable {

	private static final long serialVersionUID = -6447537619389945112L;

	/**
	 * Boxed Boolean so it may hold null; the constructor sets false, and equals and hashCode
	 * handle null separately.
	 */
	private Boolean estPageParDefaut;

	private TypePage        typePage;

	private int             numSequence;

	/**
	 * LinkedHashSet keeps insertion order, which gives indexOf, toString, deepCopy and accept a
	 * stable element order.
	 */
	private Set<TemplateLCD>    listeTemplateLCD = new LinkedHashSet<TemplateLCD>();

	private String          description;

	private long            dureeChangementDePage;

	public TemplatePage() {
		estPageParDefaut = false;
		typePage = new TypePage();
	}

	/**
	 * Linear scan using equals in iteration order, returning the 0-based index of the first match
	 * or -1, e.g. for elements [a, b, c] indexOf(b) is 1; a null set throws NullPointerException.
	 */
	public int indexOf(TemplateLCD templateLCD) {
		int count = 0;
		for (TemplateLCD locTemplateLCD : listeTemplateLCD) {
			if (locTemplateLCD.equals(templateLCD) == true) {
				return count;
			}
			count++;
		}
		return -1;
	}

	public Boolean getEstPageParDefaut() {
		return estPageParDefaut;
	}

	public Set<TemplateLCD> getListeTemplateLCD() {
		return listeTemplateLCD;
	}

	public TypePage getTypePage() {
		return typePage;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Delegates to typePage, so it throws NullPointerException if typePage was set to null.
	 */
	public EnumModeAffichagePage getModeAffichagePage() {
		return this.typePage.getModeAffichagePage();
	}

	public int getNumSequence() {
		return numSequence;
	}

	/**
	 * @return the dureeChangementDePage
	 */
	public long getDureeChangementDePage() {
		return dureeChangementDePage;
	}

	/**
	 * Also delegates to typePage, with the same NullPointerException when it is null.
	 */
	public boolean getAfficherParTemporisation() {
		return this.typePage.getAfficherParTemporisation();
	}

	public void setEstPageParDefaut(Boolean estPageParDefaut) {
		this.estPageParDefaut = estPageParDefaut;
	}

	public void setListeTemplateLCD(Set<TemplateLCD> listeTemplateLCD) {
		this.listeTemplateLCD = listeTemplateLCD;
	}

	public void setTypePage(TypePage typePage) {
		this.typePage = typePage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNumSequence(int numSequence) {
		this.numSequence = numSequence;
	}

	/**
	 * @param dureeChangementDePage
	 *            the dureeChangementDePage to set
	 */
	public void setDureeChangementDePage(long dureeChangementDePage) {
		this.dureeChangementDePage = dureeChangementDePage;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("description=").append(this.description);
		stringBuilder.append(", id=").append(this.getId());
		stringBuilder.append(", numSequence=").append(this.numSequence);
		stringBuilder.append(", dureeChangementDePage=").append(this.dureeChangementDePage);
		stringBuilder.append(", estPageParDefaut=").append(this.estPageParDefaut);
		stringBuilder.append(", typePage= [").append(this.typePage);
		stringBuilder.append("]");
		// Guards against setListeTemplateLCD(null); an empty set prints as an empty braces block.
		if (null == this.listeTemplateLCD) {
			stringBuilder.append(", Liste template LCD null");
		} else {
			stringBuilder.append("\nlisteTemplateLCD=\n{");
			for (TemplateLCD lcd : this.listeTemplateLCD) {
				stringBuilder.append("\n\t[");
				stringBuilder.append(lcd);
				stringBuilder.append(']');
			}
			stringBuilder.append("}\n");
		}
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from super.hashCode() so inherited state takes part, unlike in
		// TemplateLayoutPosition.
		int result = super.hashCode();
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		// The long duration is folded into an int by XOR of its high and low 32 bits, as
		// Long.hashCode does.
		result = prime * result + (int) (dureeChangementDePage ^ (dureeChangementDePage >>> 32));
		result = prime * result + ((estPageParDefaut == null) ? 0 : estPageParDefaut.hashCode());
		// The whole element set is hashed, so changing any TemplateLCD changes the page hash; a
		// page held in a hash-based collection must not be mutated.
		result = prime * result + ((listeTemplateLCD == null) ? 0 : listeTemplateLCD.hashCode());
		result = prime * result + numSequence;
		result = prime * result + ((typePage == null) ? 0 : typePage.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		TemplatePage other = (TemplatePage) obj;
		if (description == null) {
			if (other.description != null) return false;
		} else if (!description.equals(other.description)) return false;
		if (dureeChangementDePage != other.dureeChangementDePage) return false;
		if (estPageParDefaut == null) {
			if (other.estPageParDefaut != null) return false;
		} else if (!estPageParDefaut.equals(other.estPageParDefaut)) return false;
		if (listeTemplateLCD == null) {
			if (other.listeTemplateLCD != null) return false;
		} else if (!listeTemplateLCD.equals(other.listeTemplateLCD)) return false;
		if (numSequence != other.numSequence) return false;
		if (typePage == null) {
			if (other.typePage != null) return false;
		} else if (!typePage.equals(other.typePage)) return false;
		return true;
	}

	@Override
	public TemplatePage deepCopy() {
		TemplatePage ret = new TemplatePage();
		// Fields are written directly; the Boolean and the description String are shared, which is
		// harmless as both types are immutable.
		ret.estPageParDefaut = this.estPageParDefaut;
		if (null == this.typePage) {
			ret.typePage = null;
		} else {
			ret.typePage = this.typePage.deepCopy();
		}
		// Id is copied as is, including null.
		ret.setId(this.getId());
		ret.numSequence = this.numSequence;
		ret.description = this.description;
		ret.dureeChangementDePage = this.dureeChangementDePage;

		// Element copies go into the set built by the new page's constructor, keeping the source
		// order; a null source set throws here.
		for (TemplateLCD valeurElementTemplate : this.listeTemplateLCD) {
			TemplateLCD deepCopy = valeurElementTemplate.deepCopy();
			ret.listeTemplateLCD.add(deepCopy);
		}
		return ret;
	}

	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		visitor.startVisit(this);
		// Each element is visited in set order between the page's start and end callbacks.
		for (TemplateLCD templateLCD : this.listeTemplateLCD) {		
			templateLCD.accept(visitor);
		}
		visitor.endVisit(this);

	}

}
