/*
 * Represents LCD content as a template plus an ordered list of alternances that callers append one
 * by one. accept walks this structure for a visitor: the LCD itself first, then each alternance
 * through its own accept, then the closing endVisit. equals and hashCode depend on both the
 * template and the live list contents.
 */
package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.template.TemplateLCD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>The LCD entity</b>.
 */
public class LCD implements IVisitable, Serializable {

	/**
	 * Globally unique identifier for this class
	 */
	private static final long serialVersionUID = -496833992956904881L;

	/**
	 * Here will be stored all the alternances for this LCD
	 */
	private final List<Alternance> listAlternance = new ArrayList<Alternance>();

	/**
	 * The LCDTemplate for this LCD instance
	 */
	private TemplateLCD templateLCD;

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("templateLCD=").append(this.templateLCD);
		stringBuilder.append('\n').append("listAlternance=");
		if (null == this.listAlternance) {
			stringBuilder.append("null");
		} else {
			for (final Alternance alternance : this.listAlternance) {
				stringBuilder.append("\n\t[");
				stringBuilder.append(alternance);
				stringBuilder.append("]");
			}
		}
		return stringBuilder.toString();
	}


	/**
	 * Add the given alternance to the LCD
	 * @param alternance
	 */
	public void ajouterAlternance(Alternance alternance) {
		// ArrayList keeps insertion order, which is also the visiting order, and accepts
		// duplicates and null; a null entry would make accept fail with NullPointerException.
		this.listAlternance.add(alternance);
	}

	public TemplateLCD getTemplateLCD() {
		return this.templateLCD;
	}

	/**
	 * Caution return the property and not an unmodifiable list. Be carefull
	 * @return
	 */
	public List<Alternance> getListAlternance() {
		// Changes made through this list alter the LCD's equals and hashCode, so an LCD should not
		// be mutated while it is a key in a hash-based collection.
		return this.listAlternance;
	}


	public void setTemplateLCD(TemplateLCD templateLCD) {
		this.templateLCD = templateLCD;
	}

	/**
	 * @see IVisitable#accept(IVisitor)
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		// Nothing is checked after startVisit here, so every alternance is visited in list order
		// between the start and end calls.
		visitor.startVisit(this);

		for (final Alternance alternance : this.listAlternance) {
			alternance.accept(visitor);
		}
		visitor.endVisit(this);
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final LCD other = (LCD) obj;
		// List equality compares alternances pairwise in order, so the same alternances in a
		// different order make two LCDs unequal.
		if (listAlternance == null) {
			if (other.listAlternance != null)
				return false;
		} else if (!listAlternance.equals(other.listAlternance))
			return false;
		if (templateLCD == null) {
			if (other.templateLCD != null)
				return false;
		} else if (!templateLCD.equals(other.templateLCD))
			return false;
		return true;
	}


	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((listAlternance == null) ? 0 : listAlternance.hashCode());
		result = prime * result + ((templateLCD == null) ? 0 : templateLCD.hashCode());
		return result;
	}

}
