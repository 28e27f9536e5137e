package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A segment can hold child segments, which makes a tree. It must have no cycles, because accept,
 * equals, hashCode and toString all recurse into the children.
 */
public class SegmentLCD implements IVisitable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list of SegmentLcd included in this particular segmentLcd 
	 * (e.g. a price representation, contains some digit)
	 */
	private final List<SegmentLCD> listeSegmentLcd = new ArrayList<SegmentLCD>();

	/**
	 * The TemplateSegmentLCD for this particular Segment LCD
	 */
	private TemplateSegmentLCD templateSegmentLCD;

	/**
	 * In case that the Segment Lcd is the result of a content: 
	 * Example  : "reference" => "xxxxxxxxx" 
	 * Here "reference" is the key and "xxxxxxxxx" is the value
	 */
	private String valeur;


	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		// The text includes every nested segment.
		stringBuilder.append("segmentLCD=\n{").append(this.templateSegmentLCD);
		stringBuilder.append("\nlisteSegmentLcd: ");
		if (null == this.listeSegmentLcd) {
			stringBuilder.append("null");
		} else {
			for (final SegmentLCD segmentLCD : this.listeSegmentLcd) {
				stringBuilder.append("\n\t[");
				stringBuilder.append(segmentLCD);
				stringBuilder.append(']');
			}
		}
		stringBuilder.append("\nvaleur: " + this.valeur);
		stringBuilder.append("\n}");
		return stringBuilder.toString();
	}

	/**
	 * Add the list of SegmentLcd to this SegmentLcd.
	 * @param segmentsLcd
	 */
	public void ajouterSegmentLcd(final Collection<SegmentLCD> segmentsLcd) {
		// The segments are appended in the order the collection yields them. A null collection
		// makes addAll throw NullPointerException.
		listeSegmentLcd.addAll(segmentsLcd);
	}

	public TemplateSegmentLCD getTemplateSegmentLCD() {
		return this.templateSegmentLCD;
	}

	public String getValeurChamp() {
		return this.valeur;
	}

	/**
	 * Caution return the property and not an unmodifiable list. Be carefull
	 * @return
	 */
	public List<SegmentLCD> getListeSegmentLcd() {
		return this.listeSegmentLcd;
	}

	public void setTemplateSegmentLCD(TemplateSegmentLCD templateSegmentLCD) {
		this.templateSegmentLCD = templateSegmentLCD;
	}

	public void setValeurChamp(String valeurChamp) {
		this.valeur = valeurChamp;
	}

	/**
	 * @see IVisitable#accept(IVisitor)
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		
		// Depth-first walk: this segment is started first, then its children in list order, but
		// only when startVisit returns true. endVisit is always called, after any children.
		boolean continuerLaVisite = visitor.startVisit(this);
		if(continuerLaVisite) {
			for (final SegmentLCD segmentLCD : this.listeSegmentLcd) {
				segmentLCD.accept(visitor);
			}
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
		// The comparison recurses through the whole subtree, and the order of the children
		// matters.
		final SegmentLCD other = (SegmentLCD) obj;
		if (listeSegmentLcd == null) {
			if (other.listeSegmentLcd != null)
				return false;
		} else if (!listeSegmentLcd.equals(other.listeSegmentLcd))
			return false;
		if (templateSegmentLCD == null) {
			if (other.templateSegmentLCD != null)
				return false;
		} else if (!templateSegmentLCD.equals(other.templateSegmentLCD))
			return false;
		if (valeur == null) {
			if (other.valeur != null)
				return false;
		} else if (!valeur.equals(other.valeur))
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
		// The hash recurses through the children, so changing a child after the segment has been
		// put into a hash-based collection changes its hash.
		result = prime * result + ((listeSegmentLcd == null) ? 0 : listeSegmentLcd.hashCode());
		result = prime * result + ((templateSegmentLCD == null) ? 0 : templateSegmentLCD.hashCode());
		result = prime * result + ((valeur == null) ? 0 : valeur.hashCode());
		return result;
	}
}
